/*
 * Handles the reply to a LoginRequest and picks the next screen. The owner's mode decides how
 * failures are handled. With "OK" an error dialog is shown. With any other mode a timeout shows a
 * short message and other errors return to the login activity. On a "0000" response it records the
 * terminal id, saves the account name and an encoded password in shared preferences, and routes by
 * mode, merchant type and main-account flag.
 */
package com.lanvilio.umspay.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torsazo.happy.activity.BpDysjLoginActivity;
import com.torsazo.happy.activity.BpDysjUserCenterActivity;
import com.torsazo.happy.activity.MainActivity;

class LoginCallback implements ResponseCallback {
    final LoginRequest owner;

    LoginCallback(LoginRequest request) {
        owner = request;
    }

    @Override
    public void onError() {
        DialogHelper.dismissLoadingDialog();
        // Empty global error means a plain timeout; the message wording differs only between mode
        // "OK" and the rest.
        if (AppGlobals.errorMessage.equals("")) {
            if (owner.mode.equals("OK")) {
                DialogHelper.showErrorDialog("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6,\u8BF7\u91CD\u8BD5");
            } else {
                DialogHelper.showErrorDialog("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF01");
            }
            return;
        }
        // A stored error is shown and cleared only in mode "OK"; other modes leave it set and send
        // the user back to the login screen instead.
        if (owner.mode.equals("OK")) {
            DialogHelper.showErrorDialog(AppGlobals.errorMessage);
            AppGlobals.errorMessage = "";
        } else {
            Intent intent = new Intent(AppGlobals.currentActivity, BpDysjLoginActivity.class);
            AppGlobals.currentActivity.startActivity(intent);
            AppGlobals.currentActivity.finish();
        }
    }

    @Override
    public void onSuccess(String responseContent) {
        // The parser's static transaction type is set first, because parse receives only the text
        // and a handler.
        XmlParser.transactionType = TransactionTypes.accountLogIn;
        XmlResponseHandler handler = (XmlResponseHandler) XmlParser.parse(responseContent, new XmlResponseHandler());
        // The parsed merchant info replaces the shared one even when the login failed, so callers
        // see the failed response's fields afterwards.
        ServiceLocator.merchantInfo = handler.getMerchantInfo();
        // The loading dialog is closed before any branch, so every outcome below starts without
        // it.
        DialogHelper.dismissLoadingDialog();
        if (ServiceLocator.merchantInfo.getResponseCode().equals("0000")) {
            // The terminal id becomes the global ksn only after a "0000" reply, not when the
            // request is sent.
            AppGlobals.ksn = owner.terminalId;
            if (AppGlobals.orderActivity != null) {
                AppGlobals.orderActivity.finish();
            }
            // Account name and password go into the private preferences file named by
            // userMobileKey, under userKey and mobileKey.
            SharedPreferences.Editor editor = AppGlobals.appContext.getSharedPreferences(AppGlobals.userMobileKey, Context.MODE_PRIVATE).edit();
            editor.putString(AppGlobals.userKey, owner.accountName);
            // The password is run through CommonUtil.encryptAndEncode with a key made from a fixed
            // string's bytes, and only that result is stored.
            String secureStr = CommonUtil.encryptAndEncode(owner.password, "REPLACE_WITH_24_BYTE_KEY".getBytes());
            editor.putString(AppGlobals.mobileKey, secureStr);
            // commit writes synchronously; its boolean result is not checked.
            editor.commit();
            // Mode "regist" always opens the user center, whatever the merchant type.
            if (owner.mode.equals("regist")) {
                Intent intent = new Intent(AppGlobals.currentActivity, BpDysjUserCenterActivity.class);
                AppGlobals.currentActivity.startActivity(intent);
                AppGlobals.currentActivity.finish();
                if (AppGlobals.orderActivity != null) {
                    AppGlobals.orderActivity.finish();
                }
            } else if (ServiceLocator.merchantInfo.getMerchantType().equals("1")) {
                if (ServiceLocator.merchantInfo.getMainAccountFlag().equals("1")) {
                    Intent intent = new Intent(AppGlobals.currentActivity, MainActivity.class);
                    AppGlobals.currentActivity.startActivity(intent);
                    AppGlobals.currentActivity.finish();
                } else {
                    AppGlobals.loginType = "sub";
                    Intent intent = new Intent(AppGlobals.currentActivity, BpDysjUserCenterActivity.class);
                    AppGlobals.currentActivity.startActivity(intent);
                    AppGlobals.currentActivity.finish();
                }
            } else if (ServiceLocator.merchantInfo.getMerchantType().equals("2")) {
                if (ServiceLocator.merchantInfo.getMainAccountFlag().equals("1")) {
                    Intent intent = new Intent(AppGlobals.currentActivity, MainActivity.class);
                    AppGlobals.currentActivity.startActivity(intent);
                    AppGlobals.currentActivity.finish();
                } else {
                    AppGlobals.loginType = "sub";
                    Intent intent = new Intent(AppGlobals.currentActivity, BpDysjUserCenterActivity.class);
                    AppGlobals.currentActivity.startActivity(intent);
                    AppGlobals.currentActivity.finish();
                }
            }
        } else if (owner.mode.equals("OK")) {
            DialogHelper.showErrorDialog(ServiceLocator.merchantInfo.getResponseMessage());
        } else {
            Intent intent = new Intent(AppGlobals.currentActivity, BpDysjLoginActivity.class);
            AppGlobals.currentActivity.startActivity(intent);
            AppGlobals.currentActivity.finish();
        }
    }
}
