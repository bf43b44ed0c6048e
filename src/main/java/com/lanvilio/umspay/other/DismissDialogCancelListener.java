/*
 * On cancel, dismisses the shared DialogHelper.signatureDialog rather than the dialog passed in.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class DismissDialogCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		DialogHelper.signatureDialog.dismiss();
	}

}
