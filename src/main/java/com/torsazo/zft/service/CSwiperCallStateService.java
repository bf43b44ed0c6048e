/*
 * An Android service that, while it exists, registers an IncomingCallListener for call-state
 * changes through TelephonyManager and unregisters it in onDestroy; it offers no binding.
 */
package com.torsazo.zft.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanvilio.umspay.other.IncomingCallListener;

/**
 * Watches the phone's call state while the swiper is in use; IncomingCallListener broadcasts
 * "com.bbpos.cswiper.INCOMING_CALL" when a call rings.
 */
public class CSwiperCallStateService extends Service {
	private TelephonyManager telephonyManager;
	private IncomingCallListener callListener;

	/**
	 * The service argument plays no part; every message is logged at info level under one fixed
	 * tag.
	 */
	public static void log(CSwiperCallStateService service, String msg) {
		Log.i("CSwiperCallStateService", msg);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callListener = new IncomingCallListener(this, null);
		// Registration lasts until onDestroy passes the same listener instance again.
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		// LISTEN_NONE with the same listener instance stops its callbacks; a new instance would
		// leave this one registered.
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
