/*
 * Plain holder for one order's trace, batch, order id, amount, card number, merchant and terminal
 * ids, authorization code and response code and message. Every field is a String with a plain
 * getter and setter. Nothing is validated or converted, so an amount keeps whatever text format
 * the setter was given.
 */
package com.lanvilio.umspay.other;

public class OrderBean {

	private String traceNo;

	private String batchNo;

	private String orderId;

	private String amount;

	private String cardNo;

	private String merchantId;

	private String terminalId;

	private String authCode;

	private String responseCode;

	private String responseMessage;

	public String getBatchNo() {
		return batchNo;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
}
