/*
 * Button listener that dismisses the dialog and then finishes the activity held in
 * AppGlobals.currentActivity.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppGlobals.currentActivity.finish();

	}

}
