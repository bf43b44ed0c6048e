/*
 * On cancel, finishes whatever activity AppGlobals.currentActivity holds at that moment.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		
		AppGlobals.currentActivity.finish();

	}

}
