/*
 * Asks the server for the settlement bank list of a terminal. The constructor builds a
 * SettBankList.Req message that carries only the terminal id and timestamp, encrypts it and sends
 * it. sendRequest shows a loading dialog first and then runs a NetworkTask whose InitViewsCallback
 * receives this object, which also keeps the BankActivity reference.
 */
package com.lanvilio.umspay.other;

import com.torsazo.happy.activity.BankActivity;

/**
 * 获取银行列表
 * 
 *
 */
public class BankListRequest {
	String requestXml = "";
	String responseXml = "";
	BankActivity activity;
	
	public BankListRequest(BankActivity activity,String terminalId) 
	{
		this.activity = activity;
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<bppos application=\"SettBankList.Req\" version=\"1.0.0\" sendTime=\"" 
				+ CommonUtil.currentTimestamp()
				+ "\" sendSeqId=\"1.0.0\">"
				+ "<terminalId>" 			+ terminalId 			+ "</terminalId>" 
				+ "</bppos>";
		try {
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			sendRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void sendRequest(String requestXml) {
		DialogHelper.showLoading("正在获取银行列表");
		InitViewsCallback callback = new InitViewsCallback(this);
		new NetworkTask(callback,AppGlobals.serverUrl, requestXml).execute();
	}
}
