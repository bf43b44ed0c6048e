/*
 * Names the transaction kinds that are assigned to XmlParser.transactionType before a reply is
 * parsed, e.g. userInfo in AccountRegistCallback and twoRes in UploadCallback. They are plain
 * public static fields, not final constants.
 */
package com.lanvilio.umspay.other;

public class TransactionTypes{
	public static String settBankList = "SettBankList";
	public static String enquiryList = "EnquiryList";
	public static String balanceEnquiry = "BalanceEnquiry";
	public static String openPurchase = "OpenPurchase";
	public static String purchase = "Purchase";
	public static String accountLogIn = "AccountLogIn";
	public static String twoRes = "twores";
	public static String userInfo = "UserInfo";
	public static String initType = "INIT";
	public static String accountInquire = "AccountInquire";
}
