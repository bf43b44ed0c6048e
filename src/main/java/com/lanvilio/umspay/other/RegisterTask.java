/*
 * An AsyncTask that shows a loading dialog, runs ImageUploadTask(false).uploadImages on a
 * background thread with the integers passed to execute, and then, back on the main thread,
 * constructs an AccountRegistRequest from the thirteen registration fields kept since
 * construction.
 */
package com.lanvilio.umspay.other;

import android.os.AsyncTask;

/**
 * 说明:注册。先将证件照片编码为 Base64 放入 AppGlobals.imageResults，再提交注册请求。
 */
public class RegisterTask extends AsyncTask<Integer, Void, String> {
	String terminalId;
	String merchantName;
	String legalManName;
	String legalManIdcard;
	String settleAccount;
	String settleAccountNo;
	String mobileNum;
	String accountPwd;
	String personalMerRegNo;
	String taxNo;
	String occNo;
	String settleAccountType;
	String settleAgency;

	public RegisterTask(String terminalId, String merchantName,
			String legalManName, String legalManIdcard, String settleAccount,
			String settleAccountNo, String mobileNum, String accountPwd,
			String personalMerRegNo, String taxNo, String occNo,
			String settleAccountType, String settleAgency) {
		this.terminalId = terminalId;
		this.merchantName = merchantName;
		this.legalManName = legalManName;
		this.legalManIdcard = legalManIdcard;
		this.settleAccount = settleAccount;
		this.settleAccountNo = settleAccountNo;
		this.mobileNum = mobileNum;
		this.accountPwd = accountPwd;
		this.personalMerRegNo = personalMerRegNo;
		this.taxNo = taxNo;
		this.occNo = occNo;
		this.settleAccountType = settleAccountType;
		this.settleAgency = settleAgency;
	}

	@Override
	protected void onPreExecute() {
		DialogHelper.showLoading("正在注册");
	}

	@Override
	protected String doInBackground(Integer... params) {
		// The params passed to execute go unchanged to uploadImages.
		return new ImageUploadTask(false).uploadImages(params);
	}

	/**
	 * The upload's returned string is not examined; the registration request is built whatever it
	 * is, including null.
	 */
	@Override
	protected void onPostExecute(String result) {
		new AccountRegistRequest(terminalId, merchantName, legalManName,
				legalManIdcard, settleAccount, settleAccountNo, mobileNum,
				accountPwd, personalMerRegNo, taxNo, occNo, settleAccountType,
				settleAgency);
	}
}
