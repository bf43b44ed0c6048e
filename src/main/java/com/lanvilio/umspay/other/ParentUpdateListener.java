/*
 * Button handler for a TerminalInitTask dialog. It dismisses the dialog, opens the task's
 * updateUrl with an ACTION_VIEW intent from the current activity, and finishes that activity.
 * updateUrl must be set before the button is pressed.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ParentUpdateListener implements android.content.DialogInterface.OnClickListener {
    final TerminalInitTask parent;

    ParentUpdateListener(TerminalInitTask task) {
        super();
        parent = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(parent.updateUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        AppGlobals.currentActivity.startActivity(intent);
        AppGlobals.currentActivity.finish();
    }
}
