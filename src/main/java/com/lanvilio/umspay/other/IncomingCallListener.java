/*
 * Phone state listener that, when the phone starts ringing, logs through the given service and
 * broadcasts an incoming-call intent from that service.
 */
package com.lanvilio.umspay.other;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torsazo.zft.service.CSwiperCallStateService;

public class IncomingCallListener extends PhoneStateListener {
	final CSwiperCallStateService service;

	private IncomingCallListener(CSwiperCallStateService service) {
		this.service = service;
	}

	public IncomingCallListener(CSwiperCallStateService service, IncomingCallListener listener) {
		this(service);
	}

	@Override
	public void onCallStateChanged(int state, String phoneNumber) {
		// Only the ringing state triggers the broadcast; idle and off-hook states return early.
		if (state != TelephonyManager.CALL_STATE_RINGING)
			return;
		CSwiperCallStateService.log(this.service, "Incoming CALL!!!");
		this.service.sendBroadcast(new Intent("com.bbpos.cswiper.INCOMING_CALL"));
	}
}
