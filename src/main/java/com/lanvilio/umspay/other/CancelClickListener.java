package com.lanvilio.umspay.other;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final SignatureDialog dialog;

	CancelClickListener(SignatureDialog dialog1) {
		dialog = dialog1;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
