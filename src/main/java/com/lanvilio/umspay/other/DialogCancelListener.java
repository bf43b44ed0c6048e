/*
 * On cancel, dismisses the shared DialogHelper.resultDialog, whichever dialog sent the event.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		DialogHelper.resultDialog.dismiss();
	}

}
