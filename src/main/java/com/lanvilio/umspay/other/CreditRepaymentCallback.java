/*
 * Handles the reply to CreditRepaymentRequest. An error closes the message dialog and alerts the
 * stored server error or a timeout text. A successful reply is parsed as a purchase into
 * ServiceLocator.userInfo, and then the pay result screen replaces the current activity.
 */
package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.happy.activity.BpDysjPayResultActivity;

class CreditRepaymentCallback implements ResponseCallback {
	
	final CreditRepaymentRequest activity;
	
	CreditRepaymentCallback(CreditRepaymentRequest activity){
		this.activity = activity;
	}

	@Override
	public void onError() {
		DialogHelper.dismissMessageDialog();
    	if (AppGlobals.errorMessage.equals("")){
    		DialogHelper.showAlert("网络连接超时！");
    	}else{
    		DialogHelper.showAlert(AppGlobals.errorMessage);
    		// The message is cleared after it is shown, so a later error with no message falls
    		// back to the timeout text.
    		AppGlobals.errorMessage="";
    	}
	}

	@Override
	public void onSuccess(String result) {
		CommonUtil.logInfo("结果========>", result);
		XmlParser.transactionType = TransactionTypes.purchase;
		XmlResponseHandler rh4 = (XmlResponseHandler) XmlParser.parse(result,new XmlResponseHandler());
		ServiceLocator.userInfo = rh4.getTransInfo();
		DialogHelper.dismissMessageDialog();
		
		Intent intent = new Intent(AppGlobals.currentActivity, BpDysjPayResultActivity.class);
		AppGlobals.currentActivity.startActivity(intent);
		AppGlobals.currentActivity.finish();
	}

}
