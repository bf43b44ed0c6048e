/*
 * A lazily created singleton that POSTs a text body over HttpURLConnection and returns the whole
 * reply decoded as UTF-8, or null on any failure.
 */
package com.lanvilio.umspay.other;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 说明:HTTP 通讯，以 POST 发送报文并返回应答
 */
public class NetworkManager {

	private static NetworkManager instance;

	private NetworkManager() {
	}

	public static synchronized NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	/**
	 * Blocks the calling thread for up to AppGlobals.timeoutMillis each for connecting and for
	 * reading; an error status of 400 or above makes getInputStream throw, so that also yields
	 * null.
	 */
	public String request(String url, String data) {
		HttpURLConnection conn = null;
		try {
			byte[] body = data.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(AppGlobals.timeoutMillis);
			conn.setReadTimeout(AppGlobals.timeoutMillis);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			// Content-Length is the encoded byte count, not the character count: e.g. a body of
			// two Chinese characters is six bytes.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// The reply is read in 4096-byte chunks until end of stream, then decoded in one go so
			// multi-byte characters split across chunks stay intact.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return new String(reply.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs on success and failure alike, after the return value has been
			// computed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Sends the same request and discards the reply.
	 */
	public void post(String url, String data) {
		request(url, data);
	}
}
