/*
 * Sends a CreditRepayment.Req message built from card, PIN, track data, MAC and amount fields. The
 * constructor adds the current timestamp, the global terminal info and the merchant id from
 * ServiceLocator.merchantInfo, encrypts the whole XML and posts it at once. sendRequest starts a
 * NetworkTask to AppGlobals.serverUrl whose CreditRepaymentCallback receives this instance.
 */
package com.lanvilio.umspay.other;

/**
 * 信用卡还款
 * 
 *
 */
public class CreditRepaymentRequest {
	String requestXml = "";
	String responseXml = "";
	
	public CreditRepaymentRequest(String terminalId, String transType, 
			String currency, String transAmt, String accountNumber, String pin, 
			String track2Data, String creditNumber, String mac, String merchantOrderTime, 
			String dynamicKeyData, String misc, String userName,
			String idCard) 
	{
		// merchantOrderId is always sent empty, and only userName and misc are escaped; the rest
		// go in verbatim. ServiceLocator.merchantInfo must be set, or this line throws a
		// NullPointerException before the try block is reached.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
			+ "<bppos application=\"CreditRepayment.Req\" version=\"1.0.0\" sendTime=\"" 
			+ CommonUtil.currentTimestamp()
			+ "\" sendSeqId=\"1.0.0\">"
			+ "<terminalId>" 				+ terminalId 				+ "</terminalId>" 
			+ "<terminalInFo>" 				+ AppGlobals.terminalInfo 			+ "</terminalInFo>" 
			+ "<transType>" 				+ transType 				+ "</transType>" 
			+ "<mac>" 						+ mac 						+ "</mac>" 
			+ "<dynamicKeyData>" 			+ dynamicKeyData 			+ "</dynamicKeyData>" 
			+ "<merchantOrderTime>" 		+ merchantOrderTime 		+ "</merchantOrderTime>"
			+ "<merchantOrderId></merchantOrderId>"
			+ "<currency>" 					+ currency 					+ "</currency>" 
			+ "<transAmt>" 					+ transAmt 					+ "</transAmt>"
			+ "<accountNumber>" 			+ accountNumber 			+ "</accountNumber>" 
			+ "<pin>" 						+ pin 						+ "</pin>" 
			+ "<track2Data>" 				+ track2Data 				+ "</track2Data>" 
			+ "<creditNumber>" 				+ creditNumber 				+ "</creditNumber>" 
			+ "<userName>" 					+ CommonUtil.escapeXml(userName) 					+ "</userName>" 
			+ "<idCard>" 					+ idCard 					+ "</idCard>" 
			+ "<merchantId>" 				+ ServiceLocator.merchantInfo.getMerchantId() 		+ "</merchantId>" 
			+ "<misc>" 						+ CommonUtil.escapeXml(misc) 						+ "</misc>" 
			+ "</bppos>";
		// An encryption failure is only printed, and then nothing is sent.
		try {
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void sendRequest(String requestXml) {
		CreditRepaymentCallback callback = new CreditRepaymentCallback(this);
		new NetworkTask(callback, AppGlobals.serverUrl, requestXml).execute();
	}
}
