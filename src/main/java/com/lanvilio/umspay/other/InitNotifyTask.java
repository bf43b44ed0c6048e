package com.lanvilio.umspay.other;

import android.os.AsyncTask;

/**
 * Background task that reports an initialisation outcome (succ) for a terminal. The constructor
 * builds and encrypts the XML on the calling thread. doInBackground then posts the stored body to
 * the server URL.
 */
public class InitNotifyTask extends AsyncTask {
	
	String requestXml = "";
	String response = "";
	public InitNotifyTask(String terminalId, String succ){
		
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<bppos application=\"InitNotify.Req\" version=\"1.0.0\" "
				+ "sendTime=\"" + CommonUtil.currentTimestamp() + "\" sendSeqId=\"1.0.0\">"
				+ "<terminalId>" + terminalId + "</terminalId>"
				
				+ "<succ>" + succ + "</succ>" 
				+ "</bppos>";
		try {
			// If encryption throws, response keeps its initial "" and that empty body is what gets
			// posted.
			response = CommonUtil.buildEncryptedRequest(requestXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Takes no input from params; the post's result is dropped and "" is always returned.
	 */
	protected String sendInitNotify(Integer... params) {
		NetworkManager.getInstance().post(AppGlobals.serverUrl, response);
		return "";
		
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendInitNotify();
	}
}
