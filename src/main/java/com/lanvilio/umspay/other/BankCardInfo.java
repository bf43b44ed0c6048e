/*
 * Mutable holder for one bank card's type, bank name, bank code and account number, each a String
 * set through a plain setter with no checks, so any of them may be null.
 */
package com.lanvilio.umspay.other;

public class BankCardInfo {
	private String cardType;
	private String bankName;
	private String bankCode;
	private String bankAccount;
	
	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

}
