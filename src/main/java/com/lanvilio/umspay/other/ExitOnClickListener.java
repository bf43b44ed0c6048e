/*
 * Click listener for a TerminalInitTask dialog that shuts the app down: it closes the dialog,
 * releases the task's swiper, finishes the current activity and kills the process.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class ExitOnClickListener implements android.content.DialogInterface.OnClickListener {
    final TerminalInitTask owner;

    ExitOnClickListener(TerminalInitTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        
        // The swiper is released while the process is still alive, before the activity finishes.
        owner.swiper.deleteCSwiper();
        
        AppGlobals.currentActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
