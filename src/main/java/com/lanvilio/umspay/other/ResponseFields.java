/*
 * Plain data holder for the common fields of a server response: terminal, transaction and merchant
 * ids, transaction type, amount, currency, account number, and the response code and message.
 * Every field is a String with a matching getter and setter and no validation.
 */
package com.lanvilio.umspay.other;

/**
 * 说明:响应域 
 */
public class ResponseFields {
	/**
	 * All fields stay null until their setter runs, so a reader of responseCode must expect null
	 * on an unfilled object.
	 */
	private String terminalId;
	private String transType;
	/**
	 * The amount is kept as received text, with no numeric parsing.
	 */
	private String transAmount;
	private String merchantOrderId;
 	private String responseCode;
 	private String responseMessage;
	private String currency;
	private String  accountNumber;
	private String  merchantId;
	private String transId;
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getTransType() {
		return transType;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public String getTransAmount() {
		return transAmount;
	}
	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public String getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public String getMerchantOrderId() {
		return merchantOrderId;
	}
	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getTransId() {
		return transId;
	}
	public void setTransId(String transId) {
		this.transId = transId;
	}

}
