/*
 * Sends a transfer as soon as it is constructed. The constructor builds Transfer.Req XML from its
 * arguments plus the terminal info, the current timestamp and the merchant id. It wraps that XML
 * with CommonUtil.buildEncryptedRequest and passes the envelope to a NetworkTask for
 * AppGlobals.serverUrl, with a PayResultCallback that holds this object. requestXml keeps the
 * plain XML, and response keeps the encrypted envelope, not a server reply.
 */
package com.lanvilio.umspay.other;

public class TransferRequest {

	String requestXml = "";
	String response = "";
	
	/**
	 * 转账
	 * 
	 * @param terminalId
	 * @param transType
	 * @param currency
	 * @param transAmt
	 * @param accountNumber
	 * @param pin
	 * @param track2Data
	 * @param accountNumber2
	 * @param accountName
	 * @param mac
	 * @param dynamicKeyData
	 * @param merchantOrderTime
	 * @param misc
	 * @param userName
	 * @param idCard
	 */
	public TransferRequest(String terminalId, String transType, String currency,
			String transAmt, String accountNumber, String pin,
			String track2Data, String accountNumber2, String accountName,
			String mac, String dynamicKeyData, String merchantOrderTime,
			String misc, String userName, String idCard) {

		// userName, accountName and misc are XML-escaped before insertion; merchantOrderId is
		// always sent empty.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><bppos application=\"Transfer.Req\" "
				+ "version=\"1.0.0\" sendTime=\""
				+ CommonUtil.currentTimestamp()
				+ "\" sendSeqId=\"1.0.0\"><terminalId>"
				+ terminalId
				+ "</terminalId><terminalInFo>"
				+ AppGlobals.terminalInfo
				+ "</terminalInFo><transType>"
				+ transType
				+ "</transType><mac>"
				+ mac
				+ "</mac>"
				+ "<dynamicKeyData>"
				+ dynamicKeyData
				+ "</dynamicKeyData>"
				+ "<merchantOrderTime>"
				+ merchantOrderTime
				+ "</merchantOrderTime>"
				// 商户订单号
				+ "<merchantOrderId></merchantOrderId>"
				+ "<currency>"
				+ currency
				+ "</currency>"
				+ "<transAmt>"
				+ transAmt
				+ "</transAmt>"
				+ "<accountNumber>"
				+ accountNumber
				+ "</accountNumber>"
				+ "<userName>" + CommonUtil.escapeXml(userName) + "</userName>"
				+ "<pin>" + pin
				+ "</pin>"
				+ "<track2Data>"
				+ track2Data
				+ "</track2Data>"
				+ "<accountNumber2>"
				+ accountNumber2
				+ "</accountNumber2>"
				+ "<accountName>"
				+ CommonUtil.escapeXml(accountName)
				+ "</accountName>"
				+ "<misc>"
				+ CommonUtil.escapeXml(misc)
				+ "</misc>"
				+ "<idCard>" + idCard + "</idCard>"

				+ "<merchantId>" + ServiceLocator.merchantInfo.getMerchantId()
				+ "</merchantId></bppos>";
		// If building the envelope throws, the trace is printed, nothing is sent, and the
		// constructor still returns normally.
		try {
			response = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendRequest(String encryptedRequestStr){
		PayResultCallback callback = new PayResultCallback(this);
		new NetworkTask(callback, AppGlobals.serverUrl, encryptedRequestStr).execute();
	}
}
