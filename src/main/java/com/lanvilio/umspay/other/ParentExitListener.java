/*
 * Cancel handler for a dialog owned by TerminalInitTask. It releases the task's swiper and then
 * kills the app's own process.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class ParentExitListener implements android.content.DialogInterface.OnCancelListener {
    final TerminalInitTask parent;

    ParentExitListener(TerminalInitTask task)
    {
        super();
        parent = task;
    }

    public void onCancel(DialogInterface dialogInterface)
    {
        parent.swiper.deleteCSwiper();
        android.os.Process.killProcess(android.os.Process.myPid());
        AppGlobals.currentActivity.finish();
    }
}
