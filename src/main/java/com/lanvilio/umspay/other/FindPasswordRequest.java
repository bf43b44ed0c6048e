/*
 * Builds a password-reset XML request and encrypts it with CommonUtil.buildEncryptedRequest. It
 * then posts it through a NetworkTask while a loading dialog shows. The reply goes to a
 * PasswordSetCallback that holds this object.
 */
package com.lanvilio.umspay.other;

public class FindPasswordRequest {
	
	String requestXml = "";
	String response = "";

	public FindPasswordRequest(String terminalId, String phone, String name, String cardNo, String password){
		
		// Both terminal fields take AppGlobals.ksn; name and password are XML-escaped, while phone
		// and card number go in as given.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
			+ "<bppos application=\"FindPwd.Req\" version=\"1.0.0\" "
			+ "sendTime=\"" + CommonUtil.currentTimestamp() + "\" sendSeqId=\"1.0.0\">"
			+ "<terminalId>" + AppGlobals.ksn + "</terminalId>"
			+ "<terminalInFo>" + AppGlobals.ksn + "</terminalInFo>"
			+ "<merchantId>" + getMerchantId() + "</merchantId>"
			+ "<phoneNum>" + phone + "</phoneNum>"
			+ "<settleAccountName>" + CommonUtil.escapeXml(name) + "</settleAccountName>"
			+ "<settleAccountNo>" + cardNo + "</settleAccountNo>"
			+ "<pwd>" + CommonUtil.escapeXml(password) + "</pwd>"
			+ "</bppos>";
		
		// An exception here is printed and swallowed, so the caller gets no sign that nothing was
		// sent.
		try {
			response = CommonUtil.buildEncryptedRequest(requestXml);
			submitResetRequest(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void submitResetRequest(String request) {
		DialogHelper.showLoading("正在重置密码");
		ResponseCallback callback = new PasswordSetCallback(this);
		new NetworkTask(callback,AppGlobals.serverUrl,request).execute();
	}
	
	/**
	 * Falls back in order: the order info's merchant id if it is non-null and non-empty, then the
	 * card info's merchant order id under the same test, then the merchant info's id with no such
	 * test.
	 */
	public String getMerchantId(){
		if(ServiceLocator.orderInfo != null && ServiceLocator.orderInfo.getMerchantId() != null && !ServiceLocator.orderInfo.getMerchantId().equals("") ){
			return ServiceLocator.orderInfo.getMerchantId();
		}
		else if(ServiceLocator.cardInfo != null && ServiceLocator.cardInfo.getMerchantOrderId() != null && !ServiceLocator.cardInfo.getMerchantOrderId().equals("") ){
			return ServiceLocator.cardInfo.getMerchantOrderId();
		}
		return ServiceLocator.merchantInfo.getMerchantId();
	}

}
