/*
 * Mutable holder for one transaction: amount, order time, card and account, user name, phone, ID
 * card, MAC, signature and free text. Getters and setters store values as given, with two
 * exceptions. getRespDescription maps the stored respCode to a Chinese transaction name, and
 * setTransferInfo reformats comma-separated input into two labelled lines.
 */
package com.lanvilio.umspay.other;

public class TransactionInfo {
	private String amount;
	private String transferInfo;
	private String respCode;
	private String orderTime;  //订单时间
	private String mac;
	private String sign;
	private String cardNo;
	private String accountName;
	private String misc;
	private String userName;
	private String phone;       //手机号
	private String idCard;     //身份证号
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getMisc() {
		return misc;
	}
	public void setMisc(String misc) {
		this.misc = misc;
	}
	/**
	 * Names the transaction by respCode; for example, 100002 gives 信用卡还款. A null, empty or
	 * unlisted code returns null.
	 */
	public String getRespDescription(){
		String title=null;
		if (respCode!=null && !respCode.equals("")){
			if (respCode.equals("100000")){
				title="代收款";
			}else if (respCode.equals("100001")){
				title="余额查询";
			}else if (respCode.equals("100002")){
				title="信用卡还款";
			}else if (respCode.equals("100003")){  //卡卡转账
				title="卡卡转账";
			}else if (respCode.equals("100004")){
				title="手机充值";
			}else if (respCode.equals("200000")){
				title="撤销";
			}
		}
		return title;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public void setTransferInfo(String transferInfo) {
		// Only the first two comma parts are used, so "A,B,C" gives card line A and name line B.
		// The -1 limit keeps empty parts, so "A," still has an empty second part. Text without a
		// comma is stored unchanged, and null throws.
		if (transferInfo.indexOf(",")>-1){
			String[] strArr=transferInfo.split(",", -1);
			this.transferInfo = "转入卡卡号:"+strArr[0]+"\n持卡人姓名:"+strArr[1];
		}else{
			this.transferInfo = transferInfo;
		}
	}
}
