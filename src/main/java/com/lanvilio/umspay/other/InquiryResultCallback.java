/*
 * Handles the reply to a BalanceEnquiryRequest. On error it shows either a timeout message or the
 * pending global error text. On success it parses the response into
 * ServiceLocator.balanceEnquiryResult and either opens the balance result screen or shows the
 * server's message.
 */
package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.happy.activity.BpDysjYuejieguoActivity;

class InquiryResultCallback implements ResponseCallback {
	final BalanceEnquiryRequest request;
	InquiryResultCallback(BalanceEnquiryRequest request) {
		this.request = request;
	}
	@Override
	public void onError() {
		DialogHelper.dismissMessageDialog();
		// AppGlobals.errorMessage is cleared after display, so a later error without text falls
		// back to the timeout message.
		if(AppGlobals.errorMessage.equals(""))
		{
			DialogHelper.showErrorDialog("网络连接超时！");
		}else{
			DialogHelper.showErrorDialog(AppGlobals.errorMessage);
			AppGlobals.errorMessage = "";
		}
		
	}

	@Override
	public void onSuccess(String response) {
		XmlParser.transactionType = TransactionTypes.balanceEnquiry;
		ServiceLocator.balanceEnquiryResult = ((XmlResponseHandler) XmlParser.parse(response,
				new XmlResponseHandler())).getBalanceEnquiryInfo();
		DialogHelper.dismissMessageDialog();
		// Only response code 0000 opens the result activity. The current activity is finished so
		// that Back does not return to it.
		if (ServiceLocator.balanceEnquiryResult.getResponseCode().equals("0000")) {
			Intent intent = new Intent(AppGlobals.currentActivity,
					BpDysjYuejieguoActivity.class);
			AppGlobals.currentActivity.startActivity(intent);
			AppGlobals.currentActivity.finish();
		} else {
			DialogHelper.showErrorDialog(ServiceLocator.balanceEnquiryResult.getResponseMessage());
		}
	}

}
