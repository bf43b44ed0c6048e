/*
 * Holds the merchant record from a login reply as strings. Several setters write the same field
 * and groups of getters read one field under different names, so setting one field changes every
 * getter of its group.
 */
package com.lanvilio.umspay.other;

/**
 * 说明:登录返回的商户信息
 */
public class MerchantInfo {

	private String merchantName;

	private String legalManIdcard;

	private String settleAccountNo;

	private String accountName;

	private String accountStatus;

	private String respCode;

	private String respDesc;

	private String merchantId;

	private String personalMerRegNo;

	private String settleAccountType;

	private String settleAccount;

	private String accountId;

	private String bankName;

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setLegalManIdcard(String legalManIdcard) {
		this.legalManIdcard = legalManIdcard;
	}

	public void setSettleAccountNo(String settleAccountNo) {
		this.settleAccountNo = settleAccountNo;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setPersonalMerRegNo(String personalMerRegNo) {
		this.personalMerRegNo = personalMerRegNo;
	}

	public void setSettleAccountType(String settleAccountType) {
		this.settleAccountType = settleAccountType;
	}

	public void setSettleAccount(String settleAccount) {
		this.settleAccount = settleAccount;
	}

	/**
	 * Writes the same field as setAccountStatus; whichever is called last wins.
	 */
	public void setMerStatus(String merStatus) {
		this.accountStatus = merStatus;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Writes the same field as setSettleAccountNo; whichever is called last wins.
	 */
	public void setCardNo(String cardNo) {
		this.settleAccountNo = cardNo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getResponseCode() {
		return respCode;
	}

	public String getResponseMessage() {
		return respDesc;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	/**
	 * Returns the same value as getMerchantName.
	 */
	public String getText() {
		return merchantName;
	}

	/**
	 * getSettleAccountType, getAccountType, getMerchantType and getAppType all return
	 * settleAccountType.
	 */
	public String getSettleAccountType() {
		return settleAccountType;
	}

	public String getAccountType() {
		return settleAccountType;
	}

	public String getMerchantType() {
		return settleAccountType;
	}

	public String getAppType() {
		return settleAccountType;
	}

	/**
	 * Returns "1" only when settleAccountType is exactly "1"; any other value, null included,
	 * gives "0", and calling equals on the literal keeps null from throwing.
	 */
	public String getLicenseFlag() {
		return "1".equals(settleAccountType) ? "1" : "0";
	}

	/**
	 * getLoginName and getPhone both return accountName.
	 */
	public String getLoginName() {
		return accountName;
	}

	public String getPhone() {
		return accountName;
	}

	public String getIdNo() {
		return legalManIdcard;
	}

	public String getLicenseNo() {
		return personalMerRegNo;
	}

	public String getCardNumber() {
		return settleAccountNo;
	}

	public String getCardNo() {
		return settleAccountNo;
	}

	/**
	 * getBatchNo and getName both return settleAccount, which is a different field from
	 * settleAccountNo.
	 */
	public String getBatchNo() {
		return settleAccount;
	}

	public String getName() {
		return settleAccount;
	}

	/**
	 * getStatus, getMainAccountFlag and getAuthStatus all return accountStatus.
	 */
	public String getStatus() {
		return accountStatus;
	}

	public String getMainAccountFlag() {
		return accountStatus;
	}

	public String getAuthStatus() {
		return accountStatus;
	}
}
