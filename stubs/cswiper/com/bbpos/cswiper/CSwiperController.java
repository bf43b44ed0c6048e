package com.bbpos.cswiper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the card-reader (CSwiper) vendor library: one simulated reader, no hardware.
 * Tests set {@link #ksn}, put the reader in or out with {@link #plug(boolean)}, and swipe a card with
 * {@link #swipe(String, String)}.
 * Every callback is posted to the main looper, as the real reader reports them.
 */
public class CSwiperController {

	public enum CSwiperControllerState { STATE_IDLE, STATE_RECORDING }

	public enum DecodeResult { DECODE_SUCCESS, DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_UNKNOWN_ERROR }

	public interface CSwiperStateChangedListener {
		void onApduResponseReceived(String response);
		void onBatchApduResponseReceived(HashMap<String, String> responses);
		void onCardSwipeDetected();
		void onReturnPinPadMappingFromViPOS(String mapping);
		void onReturnEPBFromViPOS(String epb);
		void onDecodeCompleted(HashMap<String, String> decodeData);
		void onDecodeError(DecodeResult decodeResult);
		void onDevicePlugged();
		void onDeviceUnplugged();
		void onError(int errorCode, String message);
		void onGetKsnCompleted(String ksn);
		void onInterrupted();
		void onNoDeviceDetected();
		void onTimeout();
		void onWaitingForCardSwipe();
		void onWaitingForDevice();
	}

	/** Serial number of the simulated reader. */
	public static String ksn = "FFFF9876543210E00001";
	/** Whether the reader is in the audio jack; {@link #plug(boolean)} changes it as a user would. */
	public static boolean plugged = true;

	private static CSwiperController instance;
	private static final SecureRandom RANDOM = new SecureRandom();

	private CSwiperStateChangedListener listener;
	private CSwiperControllerState state = CSwiperControllerState.STATE_IDLE;
	private boolean detectDeviceChange;
	private String randomNumber;

	private CSwiperController() {
	}

	/** There is one reader: the same controller comes back, now reporting to the given listener. */
	public static synchronized CSwiperController createInstance(Context context, CSwiperStateChangedListener listener) {
		CSwiperController controller = getInstance();
		controller.listener = listener;
		return controller;
	}

	public static synchronized CSwiperController getInstance() {
		if (instance == null) {
			instance = new CSwiperController();
		}
		return instance;
	}

	/**
	 * The reader goes into (true) or out of the audio jack. While device changes are detected, the
	 * listener hears onDevicePlugged / onDeviceUnplugged, as from the device.
	 */
	public static void plug(boolean in) {
		if (plugged == in) {
			return;
		}
		plugged = in;
		CSwiperController controller = getInstance();
		if (controller.detectDeviceChange) {
			controller.post(l -> {
				if (in) {
					l.onDevicePlugged();
				} else {
					l.onDeviceUnplugged();
				}
			});
		}
	}

	public CSwiperControllerState getCSwiperState() {
		return state;
	}

	public void setDetectDeviceChange(boolean detect) {
		detectDeviceChange = detect;
	}

	public void getCSwiperKsn() {
		if (!plugged) {
			post(l -> l.onNoDeviceDetected());
			return;
		}
		final String serial = ksn;
		post(l -> l.onGetKsnCompleted(serial));
	}

	public void startCSwiperWithRandomNumber(String random) {
		if (!plugged) {
			post(l -> l.onNoDeviceDetected());
			return;
		}
		randomNumber = random;
		state = CSwiperControllerState.STATE_RECORDING;
		post(l -> l.onWaitingForCardSwipe());
	}

	/** A card swiped through the reader; ignored unless the reader is waiting for one. */
	public void swipe(String maskedPAN, String encTrack2) {
		if (state != CSwiperControllerState.STATE_RECORDING) {
			return;
		}
		final HashMap<String, String> data = new HashMap<String, String>();
		data.put("maskedPAN", maskedPAN);
		data.put("encTrack2", encTrack2);
		data.put("randomNumber", randomNumber);
		state = CSwiperControllerState.STATE_IDLE;
		post(l -> l.onCardSwipeDetected());
		post(l -> l.onDecodeCompleted(data));
	}

	public void stopCSwiper() {
		state = CSwiperControllerState.STATE_IDLE;
	}

	public void deleteCSwiper() {
		state = CSwiperControllerState.STATE_IDLE;
	}

	/** GET CHALLENGE (0084000008) answers 8 random bytes; every other command just "9000". */
	public void exchangeAPDU(String apdu) {
		String response = "9000";
		if ("0084000008".equalsIgnoreCase(apdu)) {
			byte[] challenge = new byte[8];
			RANDOM.nextBytes(challenge);
			response = hex(challenge) + response;
		}
		final String reply = response;
		post(l -> l.onApduResponseReceived(reply));
	}

	/**
	 * Each entry {tag, random, apdu} is answered with 8 bytes derived from its APDU plus "9000".
	 * The app reads the reply by the request's Integer index (get(1)), so that key is used, and
	 * its String form too.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void batchExchangeAPDU(HashMap<Integer, String[]> apdus) {
		final HashMap<String, String> responses = new HashMap<String, String>();
		for (Map.Entry<Integer, String[]> entry : apdus.entrySet()) {
			String[] command = entry.getValue();
			String reply = derive(command[command.length - 1]) + "9000";
			((HashMap) responses).put(entry.getKey(), reply);
			responses.put(String.valueOf(entry.getKey()), reply);
		}
		post(l -> l.onBatchApduResponseReceived(responses));
	}

	private interface Callback {
		void call(CSwiperStateChangedListener listener);
	}

	/** Delivered later on the main thread, to whichever listener holds the reader by then. */
	private void post(final Callback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					callback.call(listener);
				}
			}
		});
	}

	private static String derive(String apdu) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(apdu).getBytes("UTF-8"));
			return hex(digest).substring(0, 16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
