/*
 * Runs the terminal start-up handshake: the constructor sends an encrypted TerminalInit.Req with
 * ResetCallback as the reply handler. The other methods act on a parsed reply given as an
 * OrderBean. handleUpdateStatus reads an update code from the reply's auth code and either offers
 * a forced or optional client update through dialogs or hands the reply to handleResultCode.
 * handleResultCode opens the login screen or logs in automatically with the values
 * AccountRegistCallback stored. updateKeys puts five values into InitActivity.keyMap and starts
 * the APDU exchange on the CSwiperController. Progress is shared with other classes through
 * AppGlobals.uploadIndex and the global wait dialog.
 */
package com.lanvilio.umspay.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.bbpos.cswiper.CSwiperController;
import com.torsazo.happy.activity.BpDysjLoginActivity;
import com.torsazo.happy.activity.InitActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class TerminalInitTask {

	String requestXml = "";
	String responseXml = "";

	String updateUrl;
	CSwiperController swiper;

	public TerminalInitTask(CSwiperController swiper, String termindalId,
			String msgExt, String misc, String terminalStatus,String versionCode) {
		// Starting init turns the timer flag on and leaves testing mode, so NetworkTask really
		// contacts the server.
		CommonUtil.timerRunning = true;
		AppGlobals.isTesting = false;
		CommonUtil.restartCountdown();
		this.swiper = swiper;
		// terminalSysterm is always 01; the other values are inserted verbatim between their tags.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><bppos application=\"TerminalInit.Req\" version=\"1.0.0\" sendTime=\""
				+ CommonUtil.currentTimestamp()
				+ "\" sendSeqId=\"1.0.0"
				+ "\"><terminalId>"
				+ termindalId
				+ "</terminalId>"
				+ "<msgExt>"
				+ msgExt + "</msgExt>" + "<misc>" + misc + "</misc>"
				+ "<terminalStatus>" + terminalStatus + "</terminalStatus>" + "<versionCode>"
				+ versionCode + "</versionCode>"+ "<terminalSysterm>01</terminalSysterm>" + "</bppos>";

		try {
			responseXml = CommonUtil.buildEncryptedRequest(requestXml);
			postRequest(responseXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void updateKeys(OrderBean orderInfo) {
		// The long key-update message is shown only when uploadIndex is 0; the other branch below
		// sets uploadIndex to 1 and shows a 20% progress text instead.
		if (AppGlobals.uploadIndex == 0)
			DialogHelper.waitDialog.setMessage("正在更新密钥，为保证设备正常工作，请勿拔出您的设备或退出应用。");

		try {
			// Blocks the calling thread for two seconds before the exchange starts.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// A new map replaces any earlier one, so values from a previous run never mix with these
		// five.
		InitActivity.keyMap = new HashMap<String, String>();
		InitActivity.keyMap.put("key0", orderInfo.getOrderId());
		InitActivity.keyMap.put("key1", orderInfo.getAmount());
		InitActivity.keyMap.put("key2", orderInfo.getCardNo());
		InitActivity.keyMap.put("key3", orderInfo.getMerchantId());
		InitActivity.keyMap.put("key4", orderInfo.getTerminalId());
		AppGlobals.isQrMode = false;
		// A non-empty orderId is sent and uploadIndex is set back to 0; without one, the amount
		// value is sent and uploadIndex becomes 1.
		if (orderInfo.getOrderId() != null && orderInfo.getOrderId().length() > 0) {
			swiper.exchangeAPDU(orderInfo.getOrderId());
			AppGlobals.uploadIndex = 0;
		} else {
			AppGlobals.uploadIndex = 1;
			DialogHelper.waitDialog.setMessage("更新进度  20%");
			swiper.exchangeAPDU(orderInfo.getAmount());
		}

	}

	private void postRequest(String encryptedXml) {
		ResetCallback rCallback = new ResetCallback(this);
		NetworkTask task = new NetworkTask(rCallback, AppGlobals.serverUrl,
				encryptedXml);
		task.execute(new Void[0]);
	}

	public void reportDone() {

		// Reports status 0000 for the terminal's ksn on an InitNotifyTask.
		InitNotifyTask task = new InitNotifyTask(AppGlobals.ksn, "0000");
		task.execute(new Integer[0]);
	}

	public void handleUpdateStatus(OrderBean orderInfo) {

		String updateInfo = orderInfo.getAuthCode();
		if (updateInfo == null)
			updateInfo = "";
		// A null auth code becomes empty, and splitting it gives one empty part, so it falls
		// through to the error dialog. Codes 01 and 02 need at least three comma-separated parts;
		// for example, "02,x,y" sets updateUrl to "y" followed by the project_name string.
		String[] infos = updateInfo.split(",");
		Resources res = AppGlobals.currentActivity.getResources();
		String appName = res.getString(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "string", "project_name"));
		if (infos[0].equals("00"))
			handleResultCode(orderInfo);
		else if (infos[0].equals("01")) {// 强制更新
			updateUrl = infos[2]+appName;
			showMessage("客户端有功能性更新，需重新下载安装客户端才能使用！");
		} else if (infos[0].equals("02")){
			// 非强制
			updateUrl = infos[2]+appName;
			showConfirm("客户端有体验性更新，如需体验，可下载最新客户端！",orderInfo);
		}else {		
			showError("客户端出现错误，请卸掉本地版本之后，重新安装最新版本 。");			
		}
	}

	public void showMessage(String msg) {
		// Non-cancelable, so the user must press the confirm button; the button and cancel
		// listeners both receive this task.
		AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.currentActivity);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setOnCancelListener(new ExitOnCancelListener(this));

		builder.setPositiveButton("确认", new ParentUpdateListener(this));
		builder.create().show();
	}

	//非强制
	public void showConfirm(String msg,final OrderBean orderInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.currentActivity);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setCancelable(false);
		// The cancel listener also receives orderInfo along with this task.
		builder.setPositiveButton("确认", new OpenUrlOnClickListener(this));
		builder.setNegativeButton("取消", new RetryOnClickListener(this,orderInfo));
		builder.create().show();
	}
	public void handleResultCode(OrderBean orderInfo) {
		DialogHelper.dismissWaitDialog();
		// Codes 0000 and 9002 both open the login screen and finish the current activity; any code
		// other than these and 9003 shows the server's message in a confirm dialog.
		if(orderInfo.getResponseCode().equals("0000")) {
			Intent intent = new Intent(AppGlobals.currentActivity, BpDysjLoginActivity.class);
			AppGlobals.currentActivity.startActivity(intent);
			AppGlobals.currentActivity.finish();			
		} else if (orderInfo.getResponseCode().equals("9002")) {
			Intent intent = new Intent(AppGlobals.currentActivity, BpDysjLoginActivity.class);
			AppGlobals.currentActivity.startActivity(intent);
			AppGlobals.currentActivity.finish();	
		} else if (orderInfo.getResponseCode().equals("9003")) {
			// 9003，重新登录
			SharedPreferences prefs = AppGlobals.currentActivity.getSharedPreferences(AppGlobals.userMobileKey, Context.MODE_PRIVATE);
			String userMobile = prefs.getString(AppGlobals.userKey, "");
			String encryptedMobile = prefs.getString(AppGlobals.mobileKey, "");
			if (encryptedMobile != null && !encryptedMobile.equals(""))
				try {
					encryptedMobile = new String(CommonUtil.decryptDes(Base64.decodeString(encryptedMobile, 0),"REPLACE_WITH_24_BYTE_KEY".getBytes()), "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			// If a mobile number is stored, a LoginRequest is sent at once; otherwise the login
			// screen opens.
			if (userMobile != null && !userMobile.equals("")) {
				// 自动登录
				DialogHelper.showLoading("正在自动登录");
				new LoginRequest(AppGlobals.ksn, userMobile, encryptedMobile, "");
			} else {
				Intent intent = new Intent(AppGlobals.currentActivity, BpDysjLoginActivity.class);
				AppGlobals.currentActivity.startActivity(intent);
				AppGlobals.currentActivity.finish();
			}
		} else
			DialogHelper.showConfirmDialog(orderInfo.getResponseMessage());
	}
	
	/**
	 * Non-cancelable; the confirm and cancel listeners each receive this task.
	 */
	public void showError(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.currentActivity);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setOnCancelListener(new ParentExitListener(this));
		builder.setPositiveButton("确认", new ExitOnClickListener(this));
		builder.create().show();
	}

}
