package com.lanvilio.umspay.other;

import android.content.Intent;
import android.telephony.PhoneStateListener;

import com.torsazo.zft.service.CSwiperCallStateService;

public class IncomingCallListener extends PhoneStateListener {
	final CSwiperCallStateService service;

	private IncomingCallListener(CSwiperCallStateService paramCSwiperCallStateService) {
		this.service = paramCSwiperCallStateService;
	}

	public IncomingCallListener(CSwiperCallStateService paramCSwiperCallStateService, IncomingCallListener paramListener) {
		this(paramCSwiperCallStateService);
	}

	@Override
	public void onCallStateChanged(int paramInt, String paramString) {
		if (paramInt != 1)
			return;
		CSwiperCallStateService.log(this.service, "Incoming CALL!!!");
		this.service.sendBroadcast(new Intent("com.bbpos.cswiper.INCOMING_CALL"));
	}
}
