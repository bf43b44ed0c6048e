/*
 * Builds an OpenPurchase.Req XML message that binds a settlement card, turns it into an encrypted
 * request body with CommonUtil.buildEncryptedRequest and hands that to a NetworkTask whose reply
 * goes to a CardBindCallback holding this object; all of it starts inside the constructor.
 */
package com.lanvilio.umspay.other;

/**
 * 开通收款(绑定结算卡)
 *
 */
public class CardBindFlow {
	String requestXml = "";
	String responseXml = "";
	String cardImage;
	String cardNo;
	String bankName;
	String accountName;

	/**
	 * ServiceLocator.merchantInfo must be set before construction, because its getMerchantId call
	 * sits outside the try block and a null there throws straight to the caller.
	 */
	public CardBindFlow(String terminalId, String merchantName,
			String accountName, String cardNo, String cardImage, String bankName) {
		this.accountName = accountName;
		this.cardNo = cardNo;
		this.cardImage = cardImage;
		this.bankName = bankName;
		// Only merchantName and accountName pass through escapeXml; terminalId, cardNo and
		// bankName are inserted as given, and sendTime comes from the current timestamp.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<bppos application=\"OpenPurchase.Req\" version=\"1.0.0\" sendTime=\""
				+ CommonUtil.currentTimestamp()
				+ "\" sendSeqId=\"1.0.0\">"
				+ "<terminalId>" 			+ terminalId 			+ "</terminalId>"
				+ "<terminalInFo>" 			+ AppGlobals.terminalInfo 		+ "</terminalInFo>"
				+ "<merchantId>" 			+ ServiceLocator.merchantInfo.getMerchantId() 		+ "</merchantId>"
				+ "<merchantName>" 			+ CommonUtil.escapeXml(merchantName) 			+ "</merchantName>"
				+ "<settleAccount>" 		+ CommonUtil.escapeXml(accountName) 			+ "</settleAccount>"
				+ "<settleAccountNo>" 		+ cardNo 				+ "</settleAccountNo>"
				+ "<settleAgency>" 			+ bankName 				+ "</settleAgency>"
				+ "</bppos>";
		try {
			// responseXml receives the encrypted request body, not a reply; any exception here is
			// only printed, so no request is sent and the caller is not told.
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendRequest(String requestXml) {
		CardBindCallback callback = new CardBindCallback(this);
		new NetworkTask(callback, AppGlobals.serverUrl, requestXml).execute();
	}
}
