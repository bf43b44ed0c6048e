/*
 * Builds a Purchase.Req XML message from card, amount and terminal data plus global terminal and
 * merchant fields, encrypts it with CommonUtil.buildEncryptedRequest and sends it at once on a
 * NetworkTask whose reply goes to PurchaseCallback. Constructing the object performs the whole
 * request, and no other call is needed.
 */
package com.lanvilio.umspay.other;

public class PurchaseRequest {
	
	String requestXml = "";
	/**
	 * Holds the encrypted message that is sent, not the server reply.
	 */
	String responseXml = "";

	public PurchaseRequest(String termindalId, String transType,
			String transAmt, String currency, String accountNumber, String pin,
			String track2Data, String mac, String dynamicKeyData,
			String merchantOrderTime) {
		// Each argument is inserted verbatim between its tags; merchantOrderId is always empty and
		// ServiceLocator.merchantInfo must be non-null.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><bppos application=\"Purchase.Req\" version=\"1.0.0\" sendTime=\""
				+ CommonUtil.currentTimestamp() + "\" sendSeqId=\"1.0.0"
				+ "\"><terminalId>" + termindalId + "</terminalId>"
				+ "<terminalInFo>" + AppGlobals.terminalInfo + "</terminalInFo>"
				+ "<transType>" + transType + "</transType>" 
				+ "<mac>" + mac + "</mac>" 
				+ "<dynamicKeyData>" + dynamicKeyData + "</dynamicKeyData>" 
				+ "<merchantOrderTime>" + merchantOrderTime + "</merchantOrderTime>"
				+ "<merchantOrderId></merchantOrderId>"
				+ "<transAmt>" + transAmt + "</transAmt>" 
				+ "<currency>" + currency + "</currency>" 
				+ "<accountNumber>" + accountNumber + "</accountNumber>"
				
				+ "<pin>" + pin + "</pin>" 
				+ "<track2Data>" + track2Data + "</track2Data>"
								
				+ "<merchantId>" + ServiceLocator.merchantInfo.getMerchantId() + "</merchantId></bppos>";
		
		// On any exception the stack trace is printed and no request is sent, so PurchaseCallback
		// is never called.
		try {
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendRequest(String encryptedXml) {
		PurchaseCallback rCallback = new PurchaseCallback(this);
		NetworkTask task = new NetworkTask(rCallback, AppGlobals.serverUrl, encryptedXml);
		task.execute(new Void[0]);
	}

}
