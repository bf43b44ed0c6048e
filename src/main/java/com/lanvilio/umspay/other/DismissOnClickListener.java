/*
 * Button listener that simply dismisses the dialog whose button was pressed.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
