/*
 * On click, clears the signature canvas of its SignatureDialog and resets the dialog's confirmed
 * flag to false, so drawing starts over.
 */
package com.lanvilio.umspay.other;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final SignatureDialog dialog;

	ConfirmClickListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.view.clearCanvas();
		dialog.confirmed = false;
	}
}
