/*
 * Dismiss listener whose callback has an empty body, so dismissing has no extra effect.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
