/*
 * Countdown that keeps CommonUtil.timerRunning true and AppGlobals.isTesting false while it ticks,
 * and flips both when time runs out.
 */
package com.lanvilio.umspay.other;

import android.os.CountDownTimer;

class SessionCountDownTimer extends CountDownTimer {	
	SessionCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);	
	}

	@Override
	public void onFinish() {
		CommonUtil.timerRunning = false;
		AppGlobals.isTesting = true;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		CommonUtil.timerRunning = true;
		AppGlobals.isTesting = false;
	}
	

}
