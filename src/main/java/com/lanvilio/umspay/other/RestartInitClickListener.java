/*
 * Button listener that dismisses the dialog, clears saved credentials and resets the testing and
 * timer flags. It then launches InitActivity from the application context and finishes all
 * activities.
 */
package com.lanvilio.umspay.other;

import android.content.DialogInterface;
import android.content.Intent;

import com.torsazo.happy.activity.InitActivity;

class RestartInitClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.clearSavedCredentials();
		AppGlobals.isTesting = false;
		CommonUtil.timerRunning = true;
		Intent initIntent = new Intent(AppGlobals.appContext,
				InitActivity.class);
		AppGlobals.appContext.startActivity(initIntent);
		CommonUtil.finishAllActivities();
	}

}
