/*
 * Requests the details of one transaction. The constructor keeps transType, builds an Enquiry.Req
 * message with terminal, merchant and transaction ids, encrypts it and sends it at once.
 * sendRequest shows a loading dialog before starting the NetworkTask, whose OrderDetailCallback
 * receives this object.
 */
package com.lanvilio.umspay.other;

/**
 * 交易流水详情
 */

public class OrderEnquiryRequest {
	String requestXml = "";
	String responseXml = "";
	String transType ;
	
	public OrderEnquiryRequest(String terminalId, String transType, 
			String transId) 
	{
		this.transType = transType;
		// ServiceLocator.merchantInfo must be set, since it is read outside the try block.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<bppos application=\"Enquiry.Req\" version=\"1.0.0\" sendTime=\"" 
				+ CommonUtil.currentTimestamp()
				+ "\" sendSeqId=\"1.0.0\">"
				+ "<terminalId>" 	+ terminalId 	+ "</terminalId>" 
				+ "<merchantId>" 	+ ServiceLocator.merchantInfo.getMerchantId() 	+ "</merchantId>" 
				+ "<transId>" 		+ transId 		+ "</transId>" 
				+ "<transType>" 	+ transType 	+ "</transType>" 
				+ "</bppos>";
		try {
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void sendRequest(String requestXml) {
		DialogHelper.showLoading("正在获取订单详情");
		OrderDetailCallback callback = new OrderDetailCallback(this);
		new NetworkTask(callback, AppGlobals.serverUrl, requestXml).execute();
	}
	
	
	
}
