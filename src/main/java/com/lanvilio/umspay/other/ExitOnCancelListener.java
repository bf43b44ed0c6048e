package com.lanvilio.umspay.other;

import android.content.DialogInterface;

/**
 * Cancel listener for a TerminalInitTask dialog: cancelling the dialog kills the app's own process
 * and finishes the current activity.
 */
class ExitOnCancelListener implements android.content.DialogInterface.OnCancelListener {
    final TerminalInitTask owner;

    ExitOnCancelListener(TerminalInitTask task) {
        owner = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        android.os.Process.killProcess(android.os.Process.myPid());
        AppGlobals.currentActivity.finish();
    }
}
