package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class ExitOnCancelListener implements android.content.DialogInterface.OnCancelListener {
    final TerminalInitTask owner;

    ExitOnCancelListener(TerminalInitTask terminalinittask) {
        owner = terminalinittask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        android.os.Process.killProcess(android.os.Process.myPid());
        AppGlobals.currentActivity.finish();
    }
}
