/*
 * Holds one balance-enquiry reply as strings, set through setters and read through getters with
 * other names: getCardNumber returns accountNumber, getBalance returns accountBalance, and
 * getResponseCode and getResponseMessage return the reply code and description.
 */
package com.lanvilio.umspay.other;

/**
 * 说明:余额查询结果
 */
public class BalanceEnquiryResult {

	private String accountNumber;

	private String bankName;

	private String accountBalance;

	private String respCode;

	private String respDesc;

	public String getCardNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * The balance stays the reply's text; nothing here parses it as a number.
	 */
	public String getBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getResponseCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getResponseMessage() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
}
