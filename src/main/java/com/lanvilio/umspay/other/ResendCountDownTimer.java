/*
 * Countdown that sets CommonUtil.timerRunning true and AppGlobals.isTesting false on every tick,
 * then sets timerRunning false and isTesting true when it finishes.
 */
package com.lanvilio.umspay.other;

import android.os.CountDownTimer;

class ResendCountDownTimer extends CountDownTimer {
	ResendCountDownTimer(long arg1, long arg2) {
		super(arg1, arg2);
	}

	@Override
	public void onFinish() {
		CommonUtil.timerRunning = false;
		AppGlobals.isTesting = true;
	}

	@Override
	public void onTick(long arg0) {
		CommonUtil.timerRunning = true;
		AppGlobals.isTesting = false;
	}

}
