/*
 * Uploads an already encoded signature. The constructor keeps uploadType, builds a PicUpload.Req
 * message with the picture buffer and merchant id, encrypts it and sends it. sendRequest shows a
 * loading dialog and starts a NetworkTask whose SignUploadCallback gets this instance.
 */
package com.lanvilio.umspay.other;

/**
 * 上传电子签名
 * 
 *
 */
public class SignUploadRequest {
	String requestXml = "";
	String responseXml = "";
	int uploadType ;
	
	public SignUploadRequest(String terminalId, String picType, 
			String picBuffer, int uploadType) 
	{
		this.uploadType = uploadType;
		// ServiceLocator.merchantInfo must be non-null here, because this line runs before the try
		// block.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<bppos application=\"PicUpload.Req\" version=\"1.0.0\" sendTime=\"" 
				+ CommonUtil.currentTimestamp()
				+ "\" sendSeqId=\"1.0.0\">"
				+ "<terminalId>" 	+ terminalId 	+ "</terminalId>" 
				+ "<picType>" 		+ picType 		+ "</picType>" 
				+ "<merchantId>" 	+ ServiceLocator.merchantInfo.getMerchantId() 	+ "</merchantId>" 
				+ "<picBuffer>" 	+ picBuffer 	+ "</picBuffer>" 
				+ "</bppos>";
		try {
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void sendRequest(String requestXml) {
		DialogHelper.showLoading("正在上传签名");
		SignUploadCallback callback = new SignUploadCallback(this);
		new NetworkTask(callback,AppGlobals.serverUrl, requestXml).execute();
	}
}
