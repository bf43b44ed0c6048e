package com.lanvilio.umspay.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Click listener for TerminalInitTask's update prompt. It closes the dialog and opens the task's
 * updateUrl in a viewer, then releases the swiper and ends the app.
 */
class OpenUrlOnClickListener implements android.content.DialogInterface.OnClickListener {
    final TerminalInitTask owner;

    OpenUrlOnClickListener(TerminalInitTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The view intent is started before the process is killed, so the viewer opens in its own
        // app while this one shuts down.
        Uri uri = Uri.parse(owner.updateUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        AppGlobals.currentActivity.startActivity(intent);
        
        owner.swiper.deleteCSwiper();
        
        AppGlobals.currentActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
