/*
 * Cancels the SignatureDialog it was built with when its view is clicked, which also fires any
 * cancel listener set on that dialog.
 */
package com.lanvilio.umspay.other;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final SignatureDialog dialog;

	CancelClickListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
