/*
 * Uploads one picture. The constructor updates the shared loading dialog with the picture number,
 * builds a PicUpload.Req message carrying the picture data, encrypts it and sends it. The
 * NetworkTask's UploadCallback receives this instance.
 */
package com.lanvilio.umspay.other;

/**
 * 上传图像请求
 *
 */
public class PicUploadRequest {
	String requestXml = "";
	String responseXml = "";
	boolean signed = false;
	String settleAccountType = null;

	public PicUploadRequest(String terminalId, String picType, 
			String picBuffer,boolean signed) {
		this.signed = signed;
		// Shows AppGlobals.uploadIndex plus one, so index 0 reads as picture 1.
		// DialogHelper.loadingDialog must already exist and have been created.
		DialogHelper.loadingDialog.setMessage("正在上传第 " + (AppGlobals.uploadIndex + 1)+ " 张图片");
		// Unlike the other requests, a missing merchantInfo yields an empty merchantId element
		// instead of an exception.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<bppos application=\"PicUpload.Req\" version=\"1.0.0\" sendTime=\"" + CommonUtil.currentTimestamp()
				+ "\" sendSeqId=\"" + "1.0.0" + "\">"
				+ "<terminalId>" 	+ terminalId 	+ "</terminalId>" 
				+ "<picType>" 		+ picType 		+ "</picType>" 
				+ "<picBuffer>" 	+ picBuffer 	+ "</picBuffer>" 
				+ "<merchantId>" 	+ (ServiceLocator.merchantInfo == null ? "" : ServiceLocator.merchantInfo.getMerchantId()) 	+ "</merchantId>" 
				+ "</bppos>";
		try {
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendRequest(String requestXml) {
		UploadCallback callback = new UploadCallback(this);
		new NetworkTask(callback, AppGlobals.serverUrl, requestXml).execute();
	}
}
