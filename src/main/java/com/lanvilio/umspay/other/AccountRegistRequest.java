/*
 * Builds an AccountRegist.Req XML message from the registration details, encrypts it and posts it
 * to the server as soon as the object is constructed. The constructor does all the work. It keeps
 * a few inputs in fields and assembles the XML with the current timestamp, the global terminal
 * info and the merchant id from ServiceLocator.orderInfo. It then hands the encrypted text to
 * sendRequest, which starts a NetworkTask with an AccountRegistCallback bound to this instance.
 */
package com.lanvilio.umspay.other;

/**
 *  注册帐户
 *
 */
public class AccountRegistRequest {
	String requestXml = "";
	String responseXml = "";
	/**
	 * Copies of some constructor inputs are kept on the instance, and the instance itself is what
	 * AccountRegistCallback receives.
	 */
	String accountPwd = "";
	String mobileNum = "";
	String occNo;
	String mobileNumAlt;
	String legalManIdcard;
	String settleAccountType;
	public AccountRegistRequest(String terminalId, String merchantName,
			String legalManName, String legalManIdcard, String settleAccount,
			String settleAccountNo, String mobileNum, String accountPwd,
			String personalMerRegNo, String taxNo, String occNo,
			String settleAccountType, String settleAgency) {
		this.accountPwd = accountPwd;
		this.mobileNum = mobileNum;
		this.occNo = occNo;
		this.mobileNumAlt =mobileNum;
		this.legalManIdcard = legalManIdcard;
		this.settleAccountType = settleAccountType;
		// Only merchantName, legalManName and settleAccount go through escapeXml. Every other
		// value is inserted as given, so it must not contain XML markup characters, and a null
		// argument appears as the text null.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<bppos application=\"AccountRegist.Req\" version=\"1.0.0\" sendTime=\"" 
				+ CommonUtil.currentTimestamp()
				+ "\" sendSeqId=\"1.0.0\">"
				+ "<terminalId>" 			+ terminalId 			+ "</terminalId>" 
				+ "<terminalInFo>" 			+ AppGlobals.terminalInfo 		+ "</terminalInFo>" 
				+ "<merchantName>" 			+ CommonUtil.escapeXml(merchantName) 			+ "</merchantName>" 
				+ "<legalManName>" 			+ CommonUtil.escapeXml(legalManName) 			+ "</legalManName>" 
				+ "<legalManIdcard>" 		+ legalManIdcard 		+ "</legalManIdcard>" 
				+ "<settleAccount>" 		+ CommonUtil.escapeXml(settleAccount) 		+ "</settleAccount>" 
				+ "<settleAccountNo>" 		+ settleAccountNo 		+ "</settleAccountNo>" 
				+ "<settleAccountType>" 	+ settleAccountType 	+ "</settleAccountType>" 
				+ "<mobileNum>" 			+ mobileNum 			+ "</mobileNum>"
				+ "<accountPwd>" 			+ accountPwd 			+ "</accountPwd>" 
				+ "<personalMerRegNo>" 		+ personalMerRegNo 	 	+ "</personalMerRegNo>" 
				+ "<taxNo>" 				+ taxNo 				+ "</taxNo>" 
				+ "<occNo>" 				+ occNo 				+ "</occNo>" 
				+ "<merchantId>" 			+ ServiceLocator.orderInfo.getMerchantId() 		+ "</merchantId>" 
				+ "<settleAgency>" 			+ settleAgency 			+ "</settleAgency>"
				+ "<bankNo></bankNo>"
				+ "</bppos>";

		// If encryption throws, the exception is printed and swallowed. sendRequest is skipped, so
		// no callback is created and the caller gets no signal.
		try {
			// Despite its name, responseXml holds the encrypted outgoing request, not a server
			// reply.
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			CommonUtil.logInfo("注册post", responseXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void sendRequest(String requestXml) {
		AccountRegistCallback callback = new AccountRegistCallback(this);
		new NetworkTask(callback, AppGlobals.serverUrl, requestXml).execute();
	}

}
