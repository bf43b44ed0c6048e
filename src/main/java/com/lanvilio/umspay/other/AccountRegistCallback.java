/*
 * Handles the server reply to an account registration request sent through NetworkTask. On success
 * it saves the login values in private SharedPreferences, starts the chained image upload that
 * UploadCallback continues, and puts values into cardInfo that UploadCallback reads later. On
 * failure it closes the loading dialog and shows an error.
 */
package com.lanvilio.umspay.other;

import android.content.Context;
import android.content.SharedPreferences;

class AccountRegistCallback implements ResponseCallback {

	final AccountRegistRequest registRequest;

	AccountRegistCallback(AccountRegistRequest request) {
		registRequest = request;
	}

	/**
	 * An empty errorMessage means there is no server-supplied reason, so a fixed timeout text is
	 * shown. A non-empty one is shown once and then cleared so a later error does not repeat it.
	 */
	@Override
	public void onError() {
		DialogHelper.dismissLoadingDialog();
		if (AppGlobals.errorMessage.equals(""))
			DialogHelper.showErrorDialog("网络连接超时！");
		else {
			DialogHelper.showErrorDialog(AppGlobals.errorMessage);
			AppGlobals.errorMessage = "";
		}
	}

	@Override
	public void onSuccess(String result) {
		XmlParser.transactionType = TransactionTypes.userInfo;
		ServiceLocator.cardInfo = ((XmlResponseHandler) XmlParser.parse(
				result, new XmlResponseHandler())).getAccountInfo();
		CommonUtil.logInfo("结果========>", ServiceLocator.cardInfo.getResponseCode());
		if (ServiceLocator.cardInfo.getResponseCode().equals("0000")) {
			// The mobile number and the encrypted accountPwd are stored under userKey and
			// mobileKey; TerminalInitTask.handleResultCode reads both back to log in automatically
			// on code 9003.
			SharedPreferences prefs = AppGlobals.appContext.getSharedPreferences(AppGlobals.userMobileKey, Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString(AppGlobals.userKey, registRequest.mobileNum);
			String encryptedMobile = CommonUtil.encryptAndEncode(registRequest.accountPwd, "REPLACE_WITH_24_BYTE_KEY".getBytes());
			ed.putString(AppGlobals.mobileKey, encryptedMobile);
			ed.commit();
			AppGlobals.needRefresh = true;
			// The loading dialog is left open here; UploadCallback dismisses it when the upload
			// chain that starts with image 0 and signed false finishes or fails.
			new PicUploadRequest(AppGlobals.ksn, AppGlobals.imageFieldNames[0], (String) AppGlobals.imageResults.get(0), false);
			AppGlobals.clearPending();
			ServiceLocator.cardInfo.setMerchantId("0");
			// UploadCallback uses this account number as the settlement type when merchantInfo is
			// null.
			ServiceLocator.cardInfo.setAccountNumber(registRequest.settleAccountType);
			if(ServiceLocator.orderInfo != null)
				ServiceLocator.orderInfo.setResponseCode("9003");
		} else {
			DialogHelper.dismissLoadingDialog();
			DialogHelper.showErrorDialog(ServiceLocator.cardInfo.getResponseMessage() + "，请重试");
		}
	}
}
