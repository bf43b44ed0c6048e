/*
 * Collects login credentials and sends an encrypted account-login request whose reply
 * LoginCallback handles. The fields keep the password, account name, mode and terminal id so the
 * callback can store them and choose a screen.
 */
package com.lanvilio.umspay.other;

public class LoginRequest {
	
	String requestXml = "";
	String response = "";
	String password = "";
	String accountName = "";
	String mode = "";
	String terminalId;

	public LoginRequest(String terminalId, String accountName, String password, String mode){
		
		this.password = password;
		this.accountName = accountName;
		this.mode = mode;
		this.terminalId = terminalId;
		// The countdown is restarted and isTesting is cleared as soon as a login is built, before
		// the request goes out.
		CommonUtil.restartCountdown();
		AppGlobals.isTesting = false;
		// ServiceLocator.orderInfo must be non-null here, since its merchant id is read while the
		// XML is built.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
			+ "<bppos application=\"AccountLogIn.Req\" version=\"1.0.0\" "
			+ "sendTime=\"" + CommonUtil.currentTimestamp() + "\" sendSeqId=\"1.0.0\">"
			+ "<terminalId>" + terminalId + "</terminalId>"
			+ "<terminalInFo>" + AppGlobals.terminalInfo + "</terminalInFo>"
			+ "<accountName>" + CommonUtil.escapeXml(accountName) + "</accountName>"
			+ "<accountPwd>" + CommonUtil.escapeXml(password) + "</accountPwd>"
			+ "<merchantId>" + ServiceLocator.orderInfo.getMerchantId() + "</merchantId>"
			+ "</bppos>";
		
		// If encryption throws, it is printed and no request is sent, so LoginCallback never runs.
		try {
			response = CommonUtil.buildEncryptedRequest(requestXml);
			submit(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void submit(String request) {
		// A loading dialog appears only for "OK" and "regist"; other modes log in silently, and
		// the callback's dismiss calls then have nothing to close.
		if(mode.equals("OK") || mode.equals("regist")){
			DialogHelper.showLoading("正在登录");
		}
		ResponseCallback callback = new LoginCallback(this);
		new NetworkTask(callback,AppGlobals.serverUrl,request).execute();
	}

}
