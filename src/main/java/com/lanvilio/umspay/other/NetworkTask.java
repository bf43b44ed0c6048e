/*
 * Runs one request/response exchange off the UI thread: doInBackground posts the data to the given
 * URL through NetworkManager, and onPostExecute sends the reply to the ResponseCallback. Creating
 * a task restarts the shared countdown through CommonUtil.restartCountdown.
 */
package com.lanvilio.umspay.other;

import android.os.AsyncTask;

public class NetworkTask extends AsyncTask{
	
	private ResponseCallback callback;
	private String data;
	private String serverUrl;

	public NetworkTask(ResponseCallback callback, String url, String requestData) {
		super();
		this.callback = callback;
		this.data = requestData;
		this.serverUrl = url;
		CommonUtil.restartCountdown();
	}

	/**
	 * In testing mode no network call is made and null is returned.
	 */
	protected String doRequest(Void... args) {
		if (AppGlobals.isTesting) {
			return null;
		} else {
			NetworkManager manager = NetworkManager.getInstance();
			return manager.request(serverUrl, data);
		}
	}

	/**
	 * A null or empty reply, or one that CommonUtil.handleResponse rejects, goes to onError. On
	 * success the callback gets AppGlobals.responseXml, not the raw reply string.
	 */
	protected void onResult(String response) {
		// Testing mode calls neither callback and shows the timeout dialog instead.
		if (AppGlobals.isTesting) {
			DialogHelper.dismissLoadingDialog();
			DialogHelper.showTimeoutDialog();
		} else {
			if (response != null && !response.equals("")) {
				boolean success = CommonUtil.handleResponse(response);
				if (!success)
					callback.onError();
				else
					callback.onSuccess(AppGlobals.responseXml);
			} else {
				callback.onError();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((String)result);		
	}

}
