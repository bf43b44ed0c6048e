/*
 * Queries the server for the fee of a transaction. The constructor builds a QueryFee.Req message
 * with the amount, account number, the caller's sendTime and the merchant id. It encrypts the
 * message and sends it immediately through a NetworkTask whose QueryFeeCallback gets this
 * instance.
 */
package com.lanvilio.umspay.other;

/**
 * 费率查询
 * 
 *
 */
public class FeeQueryRequest {
	String requestXml = "";
	String responseXml = "";
	
	public FeeQueryRequest(String terminalId, String transType, String transAmt, 
			String accountNumber, String sendTime, String account2Name) 
	{
		
		// The sendTime attribute is the current timestamp, while the sendTime element is the
		// argument. Currency is fixed in the XML, only account2Name is escaped (under the tag
		// acccount2Name), and ServiceLocator.merchantInfo must be non-null.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
			+ "<bppos application=\"QueryFee.Req\" version=\"1.0.0\" sendTime=\"" 
			+ CommonUtil.currentTimestamp()
			+ "\" sendSeqId=\"1.0.0\">"
			+ "<terminalId>" 		+ terminalId 			+ "</terminalId>" 
			+ "<terminalInFo>" 		+ AppGlobals.terminalInfo 		+ "</terminalInFo>" 
			+ "<transType>" 		+ transType 			+ "</transType>" 
			+ "<transAmt>" 			+ transAmt 				+ "</transAmt>"
			+ "<currency>156</currency>"
			+ "<accountNumber>" 	+ accountNumber			 + "</accountNumber>" 
			+ "<sendTime>" 			+ sendTime 				+ "</sendTime>" 
			+ "<merchantId>" 		+ ServiceLocator.merchantInfo.getMerchantId() 	+ "</merchantId>" 
			+ "<acccount2Name>" 	+ CommonUtil.escapeXml(account2Name) 			+ "</acccount2Name>" 
			+ "</bppos>";
			try {
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendRequest(String requestXml) {
		QueryFeeCallback callback = new QueryFeeCallback(this);
		new NetworkTask(callback, AppGlobals.serverUrl, requestXml).execute();
	}
}
