package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.happy.activity.BpDysjPayResultActivity;

/**
 * Handles the reply to a MobileChargeRequest just as a purchase reply is handled. A failure closes
 * the message dialog and shows an alert. A success parses the transaction info into
 * ServiceLocator.userInfo and opens the pay-result screen in place of the current activity.
 */
class ReturnToResultCallback implements ResponseCallback {
    final MobileChargeRequest owner;

    ReturnToResultCallback(MobileChargeRequest request) {
        owner = request;
    }

    @Override
    public void onError() {
        DialogHelper.dismissMessageDialog();
        if (AppGlobals.errorMessage.equals("")) {
            DialogHelper.showAlert("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF01");
        } else {
            DialogHelper.showAlert(AppGlobals.errorMessage);
            AppGlobals.errorMessage = "";
        }
    }

    @Override
    public void onSuccess(String responseContent) {
        // The purchase type is reused, so the reply is parsed as a purchase transaction.
        XmlParser.transactionType = TransactionTypes.purchase;
        XmlResponseHandler handler = (XmlResponseHandler) XmlParser.parse(responseContent, new XmlResponseHandler());
        // The result screen is opened whatever the parsed result says.
        ServiceLocator.userInfo = handler.getTransInfo();
        DialogHelper.dismissMessageDialog();
        Intent intent = new Intent(AppGlobals.currentActivity, BpDysjPayResultActivity.class);
        AppGlobals.currentActivity.startActivity(intent);
        AppGlobals.currentActivity.finish();
    }
}
