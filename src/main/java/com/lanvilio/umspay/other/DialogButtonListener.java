/*
 * Click handler for the button inside a MessageDialog. It acts on the dialog's action string,
 * which is fixed when the dialog is shown. "ok" and "grOk" return to the user center as a
 * sub-login. "kaitong" goes to the main screen as a login. "psw" closes the current screen.
 * "qianming" closes the transaction flow screens. Every branch dismisses the dialog at the end,
 * including an unknown action.
 */
package com.lanvilio.umspay.other;

import android.content.Intent;
import android.view.View;

import com.torsazo.happy.activity.BpDysjUserCenterActivity;
import com.torsazo.happy.activity.MainActivity;

class DialogButtonListener implements android.view.View.OnClickListener {
    final MessageDialog dialog;

    DialogButtonListener(MessageDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        // Each branch starts and finishes activities through AppGlobals.currentActivity, so that
        // field must hold the screen that showed the dialog.
        if (dialog.action.equals("ok"))
        {
            AppGlobals.loginType = "sub";
            AppGlobals.needRefresh = true;
            AppGlobals.pendingMessage = "null";
            Intent intent = new Intent(AppGlobals.currentActivity, BpDysjUserCenterActivity.class);
            AppGlobals.currentActivity.startActivity(intent);
            AppGlobals.currentActivity.finish();
        }

        if (dialog.action.equals("grOk")){
            AppGlobals.loginType = "sub";
            AppGlobals.needRefresh = true;
            AppGlobals.pendingMessage = "null";
            Intent intent = new Intent(AppGlobals.currentActivity, BpDysjUserCenterActivity.class);
            AppGlobals.currentActivity.startActivity(intent);
            AppGlobals.currentActivity.finish();
        }
        if (dialog.action.equals("kaitong"))
        {
            AppGlobals.loginType = "login";
            AppGlobals.needRefresh = true;
            Intent intent = new Intent(AppGlobals.currentActivity, MainActivity.class);
            AppGlobals.currentActivity.startActivity(intent);
            AppGlobals.currentActivity.finish();
        }
        if (dialog.action.equals("psw"))
        {
            AppGlobals.currentActivity.finish();
        }
        // Finishes each tracked flow activity only if it is non-null. Fields are never reset here,
        // so a stale reference may be finished again, which is harmless.
        if (dialog.action.equals("qianming"))
        {
            if (AppGlobals.signActivity != null) {
                AppGlobals.signActivity.finish();
            }
            if (AppGlobals.cardActivity != null) {
                AppGlobals.cardActivity.finish();
            }
            if (AppGlobals.pinActivity != null) {
                AppGlobals.pinActivity.finish();
            }
            if (AppGlobals.resultActivity != null) {
                AppGlobals.resultActivity.finish();
            }
            if (AppGlobals.receiptActivity != null) {
                AppGlobals.receiptActivity.finish();
            }
            // With flag 1 the current screen stays open. Any other flag also finishes it.
            if (dialog.flag != 1) {
                AppGlobals.currentActivity.finish();
            }
            AppGlobals.signedFlag = true;
        }
        dialog.dismiss();
    }
}
