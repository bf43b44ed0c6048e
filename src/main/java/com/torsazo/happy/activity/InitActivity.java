/*
 * Runs the startup check of a card reader and the loading of keys into it. After onCreate reads
 * the saved terminalStatus, the reader's KSN is requested; onGetKsnCompleted sends a fixed APDU
 * and starts a handler chain that resends it if no response comes in about 9.5 s.
 * onApduResponseReceived has two modes: in QR mode the response is handed to sendKeyUpdateRequest,
 * which builds a TerminalInitTask with parameters chosen by terminalStatus and retryCount;
 * otherwise each "9000" response sends the next of key1 to key4 from keyMap and the fifth ends
 * loading with status 3. terminalStatus is saved in SharedPreferences on stop and destroy unless
 * it is 0 or 3, and AppGlobals carries ksn, isQrMode and uploadIndex between these callbacks.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.bbpos.cswiper.CSwiperController;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.ServiceLocator;
import com.lanvilio.umspay.other.TerminalInitTask;

import java.util.HashMap;

public class InitActivity extends Activity implements CSwiperController.CSwiperStateChangedListener, SwiperCancleCallBack
{
	CSwiperController swiperController ;
	TerminalInitTask keyUpdateTask;
	/**
	 * Counts calls to sendKeyUpdateRequest; 0 selects first-attempt parameters, and it returns to
	 * 0 after each 9000 response and on unplug.
	 */
	int retryCount = 0;
	private String versionCode;
	MyApplication app;
	boolean initialized = false;

	/**
	 * 当前终端的状态码，保存在 SharedPreferences 中
	 */
	int terminalStatus = 0;
	SharedPreferences preferences;
	private long lastBackPressTime = 0;

	/**
	 * Drives the timeout chain in handler: reset to 0 when the APDU is sent, set to 21 to stop the
	 * chain.
	 */
	int messageIndex = 0;

	/**
	 * Trace: message 0 is handled at once, then one message every 500 ms carries what 0, 1, up to
	 * 18, so what 18 arrives about 9.5 s later, resends the APDU and queues nothing more; an index
	 * of 21 makes the next message carry 21, which matches neither branch and ends the chain.
	 */
	Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 18) {
				CommonUtil.logInfo("发消息=========>超时", msg.what);
				swiperController.exchangeAPDU("0084000008");
				messageIndex =0;
			}else if (msg.what < 20) {
				CommonUtil.logInfo("发消息=========>", msg.what);
				Message message = new Message();
				message.what =messageIndex++;
				handler.sendMessageDelayed(message, 500);
			}
			return false;
		}	
	});

	/**
	 * 发送密钥激活数据包
	 */
	private void sendKeyUpdateRequest(String arqc)
	{
		// A first attempt picks its pair by terminalStatus: 1 gives "1","0001", 2 gives
		// "2","0000", and any other value gives "0","".
		if (retryCount == 0)
		{			
			if (terminalStatus == 1)
			{
				keyUpdateTask = new TerminalInitTask(swiperController,AppGlobals.ksn, arqc, "1","0001", versionCode);
			} else if (terminalStatus == 2){
				keyUpdateTask = new TerminalInitTask(swiperController,AppGlobals.ksn, arqc, "2","0000", versionCode);
			} else
			{
				keyUpdateTask = new TerminalInitTask(swiperController,AppGlobals.ksn, arqc, "0", "",versionCode);
			}

		} else
		{
			CommonUtil.logInfo("terminalStatus=====>", terminalStatus);
			// Later attempts pass an empty second value; the seventh call, with retryCount 6,
			// shows the failure dialog instead, and a retry with status 0 or 3 builds no task.
			if (retryCount > 5) {
				DialogHelper.showConfirmDialog("密钥更新失败，请联系客服");
			}else if (terminalStatus == 2)
			{
				keyUpdateTask = new TerminalInitTask(swiperController,AppGlobals.ksn, arqc, "2","", versionCode);
			} else if (terminalStatus == 1)
			{
				keyUpdateTask = new TerminalInitTask(swiperController,AppGlobals.ksn, arqc, "1","", versionCode);
			}

		}
		// Incremented on every call, including the one that shows the failure dialog.
		retryCount++;
	}

	final void requestDeviceKsn(){  
		// The KSN is requested only with a network connection; otherwise the retry dialog calls
		// back into this method.
		if (DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
			swiperController.getCSwiperKsn();
		}else{
			showNetworkErrorDialog();
		}
	}
	protected void showNetworkErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前手机没有网络信号,是否重试？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestDeviceKsn();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				AppGlobals.currentActivity.finish();
				// Exit finishes the current activity and ends the whole process.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.create().show();
	}
	public void showErrorDialog(String msg){
		Log.v("log","DDDDDDDD");
		AlertDialog.Builder builder = new AlertDialog.Builder(AppGlobals.currentActivity);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				android.os.Process.killProcess(android.os.Process.myPid());
				AppGlobals.currentActivity.finish();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirm finishes whichever activity AppGlobals holds at that moment.
				AppGlobals.currentActivity.finish();
			}
		});
		builder.create().show();
	}
	@Override
	public void onBackPressed() {
		Log.v("log","CCCCCCCCC");
		// Example: presses at 0 and 1.2 s exit; presses at 0 and 2 s show the toast twice, the
		// second press restarting the 1.5 s window.
		if (System.currentTimeMillis() - lastBackPressTime > 1500) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();

		} else{
			// Exiting releases the reader and the call-state service before killing the process.
			AppGlobals.currentActivity.finish();
			swiperController.deleteCSwiper();
			app.endCallStateService();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	@Override
	public void onCancle() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//-- 去掉窗口标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//-- 若由系统带到前台启动，则直接关闭
		if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			finish();
		}else
		{			
			// Must precede the by-name lookups below, which read CommonUtil.resourceClassName.
			CommonUtil.setResourceClassName(getPackageName());
			setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout","activity_init"));
			AppGlobals.currentActivity = this;
			AppGlobals.appContext = this;
			// Key-loading progress starts over on each launch.
			AppGlobals.uploadIndex = 0;
			versionCode = this.getResources().getString(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "string","version_code"));
			app = (MyApplication) getApplicationContext();
			app.startCallStateService();
			// 初始化刷卡器
			swiperController = app.getMySwiperControl(this);
			swiperController.setDetectDeviceChange(true);
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// Built as "|"-separated key=value pairs from the device id, line number, OS release
			// and SIM serial.
			AppGlobals.terminalInfo = "psn="+tm.getDeviceId()+"|pn="+tm.getLine1Number()+"|os=Android "+Build.VERSION.RELEASE+"|sn="+tm.getSimSerialNumber();

			preferences = this.getSharedPreferences("sh_zzbd", MODE_PRIVATE);
			// 0 when nothing was saved; 1 or 2 comes back from an earlier run that stopped
			// mid-update.
			terminalStatus = preferences.getInt("terminal_status", 0);
			// Starting in QR mode routes the first APDU response to sendKeyUpdateRequest instead
			// of key loading.
			AppGlobals.isQrMode = true;
			// The shared wait dialog is created once and afterwards only has its text changed.
			if (DialogHelper.waitDialog == null) {
				DialogHelper.showWaitDialog("正在检测刷卡器", this);
			}else {
				DialogHelper.waitDialog.setMessage("正在检测刷卡器");
			}
			// When the reader is not idle, the KSN request waits for onDevicePlugged.
			if (swiperController.getCSwiperState() == CSwiperController.CSwiperControllerState.STATE_IDLE) {
				requestDeviceKsn();
			}
		}
	}


	/**
	 * Listener callbacks with empty bodies leave those reader events unhandled on this screen.
	 */
	@Override
	public void onDecodeCompleted(HashMap<String, String> decodeData) {
	}

	@Override
	public void onDecodeError(CSwiperController.DecodeResult decodeError) {
	}

	@Override
	protected void onDestroy(){
		Log.v("log","EEEEEEEE");
		// A copy brought to the front finished in onCreate and set up nothing to release.
		if (app == null) {
			super.onDestroy();
			return;
		}
		// The static key map would otherwise outlive this screen.
		if (keyMap != null) {
			keyMap.clear();
			keyMap = null;
		}
		// Ends the timeout chain, so no pending message reaches the deleted reader.
		handler.removeCallbacksAndMessages(null);
		swiperController.deleteCSwiper();
		app.endCallStateService();

		// Status 1 or 2 is kept so the next launch resumes with its parameters; 0 and 3 mean
		// nothing is pending, so the key is removed.
		if (terminalStatus != 3 && terminalStatus != 0) {
			SharedPreferences.Editor editor = preferences.edit();
			CommonUtil.logInfo("ondestroy", "=========>"+ terminalStatus);
			editor.putInt("terminal_status", terminalStatus);
			editor.commit();
			app.onTerminate();
		}else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("terminal_status");
			editor.commit();
		}
		CommonUtil.logInfo("InitActivity", "=========Destroy");
		if (DialogHelper.waitDialog != null) {
			DialogHelper.dismissWaitDialog();
		}
		super.onDestroy();
	}


	@Override
	public void onDevicePlugged() {
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("正在验证刷卡器", this);
		}else {
			DialogHelper.waitDialog.setMessage("正在验证刷卡器");
		}
		// Plugging in a reader restarts the flow from the KSN request.
		swiperController.getCSwiperKsn();
	}


	@Override
	public void onDeviceUnplugged() {
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("请插入您的刷卡器", this);
		}else {
			DialogHelper.waitDialog.setMessage("请插入您的刷卡器");
		}
		// Unplugging returns to QR mode with a fresh retry count and stops the timeout chain
		// through index 21.
		AppGlobals.isQrMode = true;
		retryCount = 0;
		messageIndex = 21;

	}


	@Override
	public void onError(int errorCode, String errorMessage)
	{

		// Codes -1 to -10 get fixed messages; any other code is shown as its number.
		DialogHelper.showWaitDialog(errorCode == -1 ? "错误" : 
			errorCode == -2 ? "无法启动" :
				errorCode == -3 ? "获取设备编号失败" :
					errorCode == -4 ? "获取固件版本失败" :
						errorCode == -5 ? "盒子电池电压不够" :
							errorCode == -6 ? "无法输入数据" :
								errorCode == -7 ? "启动刷卡器失败" :
									errorCode == -8 ? "未知错误" :
										errorCode == -9 ? "无法启动主键" :
											errorCode == -10 ? "设备无响应" :
												"" + errorCode, this);
	}


	@Override
	public void onGetKsnCompleted(String serialNumber) {
		Log.v("log","HHHHHHH");
		// An empty KSN leaves the flow waiting for another attempt; waitDialog must already exist
		// on both paths.
		if (!serialNumber.equals("")) {
			DialogHelper.waitDialog.setMessage("正在初始化");
			CommonUtil.logInfo("设备号=========》", serialNumber);
			// The upper-cased KSN is what sendKeyUpdateRequest passes to TerminalInitTask.
			AppGlobals.ksn = serialNumber.toUpperCase();
			// Sends the fixed APDU and starts the handler's timeout chain at 0.
			swiperController.exchangeAPDU("0084000008");
			messageIndex =0;
			handler.sendEmptyMessage(messageIndex);
		}else {
			DialogHelper.waitDialog.setMessage("获取设备号失败，请重试");
		}

	}


	@Override
	public void onInterrupted() {
	}


	@Override
	public void onNoDeviceDetected() {
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("请插入您的刷卡器", this);
		}else {
			DialogHelper.waitDialog.setMessage("请插入您的刷卡器");
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		Log.v("log","BBBBBBBBB");
		// Returning to this screen makes it the AppGlobals activity and context again.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}


	@Override
	public void onReturnEPBFromViPOS(String epb) {
	}


	@Override
	public void onReturnPinPadMappingFromViPOS(String mapping) {
	}


	@Override
	protected void onStop() {
		Log.v("log","FFFFFFFFF");
		// Same rule as onDestroy, applied each time the screen stops; commit writes synchronously.
		if (terminalStatus != 3 && terminalStatus != 0) {
			SharedPreferences.Editor editor = preferences.edit();
			CommonUtil.logInfo("onStop", "=========>"+ terminalStatus);
			editor.putInt("terminal_status", terminalStatus);
			editor.commit();
		}else{
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("terminal_status");
			editor.commit();
		}
		super.onStop();
	}



	@Override
	public void onTimeout() {
	}


	@Override
	public void onWaitingForCardSwipe() {
	}

	/**
	 * Static map read for key1 to key4 during key loading and cleared in onDestroy.
	 */
	public static HashMap<String, String> keyMap;
	@Override
	public void onApduResponseReceived(String data) {
		Log.v("log","GGGGGGG");
		CommonUtil.logInfo("有结果了==========》","不用发了");
		// Any response stops the timeout chain.
		messageIndex = 21;
		if (data != null) {
			CommonUtil.logInfo("密钥更新随机数=====>", data);
			// The last four characters are the status word; data must be at least four characters
			// long, or substring throws.
			String lastWord = data.substring(data.length() - 4, data.length());
			// In QR mode the whole response becomes the arqc for sendKeyUpdateRequest.
			if (AppGlobals.isQrMode) {
				sendKeyUpdateRequest(data);
			}else if (lastWord.equals("9000")) {
				retryCount = 0;
				if (AppGlobals.uploadIndex == 0) {
					// Status 1 marks loading begun but unfinished, so an interruption is saved and
					// resumed.
					terminalStatus =1;
				}
				AppGlobals.uploadIndex++;
				if (AppGlobals.uploadIndex > 4) {
					DialogHelper.waitDialog.setMessage("更新进度  100%");
					DialogHelper.dismissWaitDialog();
					keyUpdateTask.handleUpdateStatus(ServiceLocator.orderInfo);
					// Status 3 means done, so onStop and onDestroy remove the saved status.
					terminalStatus =3;
					keyUpdateTask.reportDone();
				}
				switch (AppGlobals.uploadIndex)
				{
				case 1:
					DialogHelper.waitDialog.setMessage("更新进度  20%");
					swiperController.exchangeAPDU(keyMap.get("key1"));
					break;
				case 2:
					DialogHelper.waitDialog.setMessage("更新进度  40%");
					swiperController.exchangeAPDU(keyMap.get("key2"));
					break;
				case 3:
					DialogHelper.waitDialog.setMessage("更新进度  60%");
					swiperController.exchangeAPDU(keyMap.get("key3"));
					break;
				case 4:
					DialogHelper.waitDialog.setMessage("更新进度  80%");
					swiperController.exchangeAPDU(keyMap.get("key4"));
					break;
				}
			}else {
				// A failing status word falls back to QR mode and requests a fresh response
				// without resetting retryCount, so repeated failures reach the limit in
				// sendKeyUpdateRequest.
				AppGlobals.isQrMode = true;
				swiperController.exchangeAPDU("0084000008");
				if (AppGlobals.uploadIndex == 0) {
					terminalStatus =1;					
				}	
			}
		}
	}


	/**
	 * Key APDUs go one at a time through onApduResponseReceived, so batch responses carry nothing
	 * here.
	 */
	@Override
	public void onBatchApduResponseReceived(HashMap<String, String> responses) {
	}

	@Override
	public void onCardSwipeDetected() {
	}


	@Override
	public void onWaitingForDevice() {
	}

}
