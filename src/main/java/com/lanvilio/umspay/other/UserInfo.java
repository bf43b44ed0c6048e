/*
 * Holds one transaction record as strings, filled field by field through setters or all at once
 * through the sixteen-argument constructor, and flattened by toString into one comma-joined line
 * in constructor order. respDesc is the only field outside that constructor and that line. Many
 * getters expose fields under other names, so check which field a getter reads before relying on
 * it.
 */
package com.lanvilio.umspay.other;

/**
 * 说明:交易结果
 */
public class UserInfo {

	private String merchantName;

	private String transType;

	private String transId;

	private String transTime;

	private String transAmt;

	private String accountNumber;

	private String batchId;

	private String searchId;

	private String authNum;

	private String refId;

	private String issueBank;

	private String cardType;

	private String respCode;

	private String respDesc;

	private String transferFee;

	private String merchantOrderId;

	private String misc;

	/**
	 * Empty record for a parser to fill through setters.
	 */
	public UserInfo() {
	}

	/**
	 * The argument order matches toString, so splitting a saved line on commas and passing the 16
	 * parts back in order rebuilds an equal line, provided no field contains a comma.
	 */
	public UserInfo(String merchantName, String transType, String transId, String transTime,
			String transAmt, String accountNumber, String batchId, String searchId,
			String authNum, String refId, String issueBank, String cardType,
			String respCode, String transferFee, String merchantOrderId, String misc) {
		this.merchantName = merchantName;
		this.transType = transType;
		this.transId = transId;
		this.transTime = transTime;
		this.transAmt = transAmt;
		this.accountNumber = accountNumber;
		this.batchId = batchId;
		this.searchId = searchId;
		this.authNum = authNum;
		this.refId = refId;
		this.issueBank = issueBank;
		this.cardType = cardType;
		this.respCode = respCode;
		this.transferFee = transferFee;
		this.merchantOrderId = merchantOrderId;
		this.misc = misc;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public void setAuthNum(String authNum) {
		this.authNum = authNum;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public void setIssueBank(String issueBank) {
		this.issueBank = issueBank;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public void setTransferFee(String transferFee) {
		this.transferFee = transferFee;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public void setMisc(String misc) {
		this.misc = misc;
	}

	public String getTransType() {
		return transType;
	}

	/**
	 * getAmount and getTransAmt both return transAmt as stored.
	 */
	public String getAmount() {
		return transAmt;
	}

	public String getTransAmt() {
		return transAmt;
	}

	/**
	 * getOrderId and getTransId both return transId.
	 */
	public String getOrderId() {
		return transId;
	}

	public String getTransId() {
		return transId;
	}

	/**
	 * getOrderDate returns merchantOrderId, the same value as getMerchantOrderId.
	 */
	public String getOrderDate() {
		return merchantOrderId;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public String getCardNumber() {
		return accountNumber;
	}

	public String getTransTime() {
		return transTime;
	}

	/**
	 * getMerchantOrderTime returns transTime, the same value as getTransTime.
	 */
	public String getMerchantOrderTime() {
		return transTime;
	}

	public String getResponseCode() {
		return respCode;
	}

	public String getResponseMessage() {
		return respDesc;
	}

	/**
	 * getOrderField6 to getOrderField9 return batchId, searchId, authNum and refId, in that order.
	 */
	public String getOrderField6() {
		return batchId;
	}

	public String getOrderField7() {
		return searchId;
	}

	public String getOrderField8() {
		return authNum;
	}

	public String getOrderField9() {
		return refId;
	}

	/**
	 * getOrderSub returns issueBank and getOrderExtra returns cardType.
	 */
	public String getOrderSub() {
		return issueBank;
	}

	public String getOrderExtra() {
		return cardType;
	}

	public String getFee() {
		return transferFee;
	}

	/**
	 * Joins the sixteen fields with commas and no escaping; a null field is written as the text
	 * null, and if misc is an empty string the line ends in a comma, which String.split drops,
	 * leaving only 15 parts.
	 */
	@Override
	public String toString() {
		return merchantName + "," + transType + "," + transId + "," + transTime
				+ "," + transAmt + "," + accountNumber + "," + batchId + "," + searchId
				+ "," + authNum + "," + refId + "," + issueBank + "," + cardType
				+ "," + respCode + "," + transferFee + "," + merchantOrderId + "," + misc;
	}
}
