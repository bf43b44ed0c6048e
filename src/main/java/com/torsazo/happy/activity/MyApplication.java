/*
 * Application object holding process-wide helpers. A 60-second countdown lives in static
 * currentTime: a Timer posts to a static Handler once a second, and the Handler decrements the
 * count. getMySwiperControl hands out the card-swiper controller. startCallStateService and
 * endCallStateService form a pair: they start a service and register a receiver that stops the
 * swiper on an incoming call. onTerminate finishes all activities and kills the process.
 */
package com.torsazo.happy.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.bbpos.cswiper.CSwiperController;
import com.bbpos.cswiper.CSwiperController.CSwiperStateChangedListener;
import com.lanvilio.umspay.other.AppInitializer;
import com.lanvilio.umspay.other.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MyApplication extends Application {
	/**
	 * 倒计时定时器，每秒将 currentTime 减一
	 */
	public static Timer freshTimer = null;
	public static int currentTime = 0;
	CSwiperController swiperController;
	private IncomingCallServiceReceiver callStateReceiver;
	public static final String SH_SAVED_NAME = "sh_zzbd";
	public static final String SH_TERMINAL_STATUS = "terminal_status";
	public static final String INTENT_ACTION_CALL_STATE = "com.bbpos.cswiper.ui.CALL_STATE";


	/**
	 * A fresh start sets the countdown to 60. If a timer already exists and time remains, it is
	 * restarted without resetting currentTime. A timer that ran out is gone, so the next call
	 * starts afresh.
	 */
	public static void startTimer() {
		if (freshTimer == null) {
			// Delay 0 makes the first tick fire at once, so currentTime reads 59 as soon as that
			// first message is handled.
			currentTime = 60;
			freshTimer = new Timer();

			freshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		} else if (currentTime > 0) {
			// A cancelled Timer cannot be scheduled again, so a new one replaces it while the
			// count keeps its value; 30 becomes 29 on the immediate first tick.
			freshTimer.cancel();
			freshTimer = null;
			freshTimer =new Timer();
			freshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);

		}

	}

	private class IncomingCallServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The swiper is stopped unless it is already idle; an IllegalStateException from the
			// controller is swallowed.
			if (intent.getAction().equals("com.bbpos.cswiper.INCOMING_CALL")) {
				try {
					if (swiperController.getCSwiperState() != CSwiperController.CSwiperControllerState.STATE_IDLE)
						swiperController.stopCSwiper();
					return;
				} catch (IllegalStateException e) {
				}
			}
		}

	}

	public void endCallStateService() {
		MyApplication.this.stopService(new Intent(
				MyApplication.this.INTENT_ACTION_CALL_STATE).setPackage(getPackageName()));
		// Unregisters only what startCallStateService registered, and clears the field so a later
		// start registers again.
		if (this.callStateReceiver != null) {
			MyApplication.this.unregisterReceiver(this.callStateReceiver);
			this.callStateReceiver = null;
		}
	}

	public CSwiperController getMySwiperControl(CSwiperStateChangedListener listener) {
		// A non-null listener creates a controller bound to it; null reuses the existing instance.
		// The result is kept for the incoming-call receiver.
		if (listener!=null) {
			swiperController = CSwiperController.createInstance(this.getBaseContext(), listener);
		}else {
			swiperController = CSwiperController.getInstance();
		}

		System.err.println(swiperController.getCSwiperState());

		return swiperController;
	}

	/**
	 * Built at class load with no explicit Looper, so it handles the Timer's ticks on the looper
	 * of the thread that loaded the class.
	 */
	static Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// At zero the timer is cancelled and dropped, so startTimer can count down again.
			currentTime--;
			if (currentTime <= 0 && freshTimer != null) {
				freshTimer.cancel();
				freshTimer = null;
			}
			return true;
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
		AppInitializer.getInstance().init(getBaseContext());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		CommonUtil.logInfo("destroy", "==========>Destroy");
		CommonUtil.finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void startCallStateService() {
		startService(new Intent(this.INTENT_ACTION_CALL_STATE).setPackage(getPackageName()));
		// The receiver is registered once however often this runs, while the service start is sent
		// on every call.
		if (this.callStateReceiver == null) {
			this.callStateReceiver = new IncomingCallServiceReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.bbpos.cswiper.INCOMING_CALL");
			registerReceiver(this.callStateReceiver, filter);
		}
	}
}
