/*
 * Runs a card balance enquiry through an audio card reader. onCreate starts the call-state
 * service, gets the reader controller from MyApplication and asks for its KSN. onGetKsnCompleted
 * checks that KSN against AppGlobals.ksn and starts a swipe, and onDecodeCompleted stores the
 * encrypted track, masked PAN and random number. Pressing Next with a swiped card and a six-digit
 * password sends a PIN APDU flagged by pinFetch. Its reply fills pinKey and triggers
 * sendPaymentRequest, and a batch reply arriving once the flag is cleared creates a
 * BalanceEnquiryRequest. The other reader callbacks update the shared wait dialog and release the
 * controller through disposeSwiper.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbpos.cswiper.CSwiperController;
import com.lanvilio.umspay.other.RsaSigner;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.BalanceEnquiryRequest;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.WaitDialog;
import com.lanvilio.umspay.other.CommonUtil;

import java.util.HashMap;

public class BpDysjYueActivity extends Activity implements View.OnClickListener,CSwiperController.CSwiperStateChangedListener,SwiperCancleCallBack
{
	/**
	 * Obtained from getApplicationContext in onCreate; supplies the reader controller and starts
	 * or ends the call-state service.
	 */
	private MyApplication app;
	/**
	 * Set to null by disposeSwiper, so each swipe or Next press fetches a fresh controller from
	 * app before using it.
	 */
	private CSwiperController swiperController;
	private LinearLayout backLayout;
	TextView backText;
	private Button et_dysj_cardnumber;
	private Button et_dysj_cardmima;
	private Button swipeButton;
	private Button nextButton;
	/**
	 * Taken from the decode data under "randomNumber" and passed to BalanceEnquiryRequest.
	 */
	private String randomNumber;
	/**
	 * Timestamp set in onGetKsnCompleted; it is the second element of every APDU entry sent from
	 * this screen.
	 */
	private String sessionRandom;
	private String maskedPan;
	/**
	 * Stays empty until a swipe decodes successfully.
	 */
	private String encTrack2 = "";
	/**
	 * The PIN APDU reply with its last four characters removed; it feeds both sendPaymentRequest
	 * and BalanceEnquiryRequest.
	 */
	String pinKey;
	/**
	 * Routes onBatchApduResponseReceived: true means the reply belongs to the PIN exchange started
	 * by Next.
	 */
	private boolean pinFetch = false;

	/**
	 * Releases the reader and ends the call-state service; afterwards swiperController is null
	 * until app.getMySwiperControl is called again.
	 */
	private void disposeSwiper()
	{
		swiperController.deleteCSwiper();
		app.endCallStateService();
		swiperController = null;
	}

	/**
	 * Left-pads with zeros to four characters, e.g. "20" becomes "0020"; a value of four or more
	 * characters comes back unchanged.
	 */
	public String get4char(String value){
		String result = "";
		for (int i = 0; i < 4-value.length(); i++) {
			result += "0";
		}
		result+=value;
		return result;			
	}

	/**
	 * View ids are looked up by name at runtime through CommonUtil.getStaticIntField. The
	 * card-number Button gets no listener; it only shows the masked PAN that the Next check reads.
	 */
	public void initView(){
		et_dysj_cardmima=(Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima"));
		et_dysj_cardmima.setOnClickListener(this);
		swipeButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_shuaka"));
		swipeButton.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye"));
		backText =(TextView) backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "back_text"));
		backText.setText("主页");
		backLayout.setOnClickListener(this);
		nextButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);
		et_dysj_cardnumber = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_sjnumber"));
		
	}
	
	public void onApduResponseReceived(String response){

	}

	/**
	 * Both branches read key 1, the key used when building the batch, and drop the last four
	 * characters, so a reply of exactly four characters becomes empty and shows the key error
	 * dialog.
	 */
	public void onBatchApduResponseReceived(HashMap responses)
	{

		if (pinFetch) {
			pinKey = (String)responses.get(1);
			pinKey  = pinKey.substring(0, pinKey.length()-4);

			if(pinKey.equals("")){
				DialogHelper.showErrorDialog("密钥错误,请联系商户。");
				DialogHelper.dismissMessageDialog();
			}else{
				// The flag is cleared right after this call returns, so a batch reply arriving
				// after that takes the balance-enquiry branch.
				sendPaymentRequest(maskedPan, pinKey, encTrack2,  "",   sessionRandom, "100001");
				pinFetch = false;
			}
		}else {
			String resp = (String)responses.get(1);
			resp = resp.substring(0, resp.length() -4);
			if(resp.equals("")){
				DialogHelper.showErrorDialog("密钥错误,请联系商户。");
				DialogHelper.dismissMessageDialog();
			}else{
				// The enquiry is only built when network info is available; otherwise only a toast
				// is shown and the password stays filled.
				if(DialogHelper.getNetworkInfo(AppGlobals.appContext)!=null)
				{
					// Built from the login KSN, the swiped card data, pinKey and this reply; the
					// password field is cleared afterwards so a new enquiry needs it re-entered.
					new BalanceEnquiryRequest(AppGlobals.ksn, "100001", "156", maskedPan, pinKey, encTrack2, sessionRandom, resp,this.randomNumber);
					et_dysj_cardmima.setText("");
				}
				else
					Toast.makeText(AppGlobals.currentActivity,"您的手机当前无可用网络信号", Toast.LENGTH_LONG).show();
			}
		}

	
	}

	public void onCancle() {
		// The null check matters because disposeSwiper may already have cleared the controller;
		// only a recording reader is stopped.
		if(swiperController != null && swiperController.getCSwiperState() == CSwiperController.CSwiperControllerState.STATE_RECORDING )
		{
			swiperController.stopCSwiper();
		}
	}

	public void onCardSwipeDetected()
	{
		DialogHelper.waitDialog.setMessage("处理中，请稍候");
	}

	public void onClick(View view){
		if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima")){
			// Hides the system keyboard so that the password is entered only through the custom
			// keyboard dialog bound to this button.
			AppGlobals.useEncryption = true;
			InputMethodManager imm = (InputMethodManager) AppGlobals.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			//隐藏软键盘
			imm.hideSoftInputFromWindow(et_dysj_cardmima.getWindowToken(), 0);
			CommonUtil.showInputDialog(AppGlobals.currentActivity,this.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima")),CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima"), 6, false, null,null,"银行卡密码",CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style", "upomp_bypay_MyDialog"),CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "upomp_bypay_keyboard_dialog"));
		}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_shuaka")){
			// The shared wait dialog is created once and afterwards only has its message changed.
			if(DialogHelper.waitDialog == null)
				DialogHelper.showWaitDialog("正在检测刷卡器", this);
			else
				DialogHelper.waitDialog.setMessage("正在检测刷卡器");	
			app.startCallStateService();
			swiperController = app.getMySwiperControl(this);
			swiperController.setDetectDeviceChange(true);
			// The KSN is only requested when the reader is idle; its reply in onGetKsnCompleted
			// starts the swipe.
			if (swiperController.getCSwiperState()==CSwiperController.CSwiperControllerState.STATE_IDLE)
			{
				swiperController.getCSwiperKsn();
			}

			
		}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye")){
			super.onBackPressed();
		}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next")){
			// Checks run in order: a swiped card (fewer than 10 characters means none), then a
			// non-empty password, then exactly six characters.
			if (et_dysj_cardnumber.getText().toString().length()<10){
				Toast.makeText(this, "请先刷卡", Toast.LENGTH_SHORT).show();
			}else if(et_dysj_cardmima.getText().toString().equals("") ) {
				Toast.makeText(this, "请输入银行卡密码", Toast.LENGTH_SHORT).show();
			}else if(et_dysj_cardmima.getText().toString().length()!=6) {
				Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
			}else{
				DialogHelper.showMessageDialog("正在查询余额");
				String password = et_dysj_cardmima.getText().toString();
				app.startCallStateService();
				swiperController = app.getMySwiperControl(BpDysjYueActivity.this);
				swiperController.setDetectDeviceChange(true);
				// If the new controller is not idle, nothing is sent and the "querying balance"
				// dialog stays open.
				if (swiperController.getCSwiperState()==CSwiperController.CSwiperControllerState.STATE_IDLE)
				{
					HashMap apduMap = new HashMap();
					String pinApdu[] = new String[3];
					pinApdu[0] = "14";
					pinApdu[1] = sessionRandom;
					// The six typed characters are placed between a fixed hex prefix and a fixed
					// hex suffix to form the PIN APDU payload.
					pinApdu[2] = "80FA00000806"+password+"FFFFFFFF";
					// Set before the exchange so that the reply is handled as the PIN result.
					pinFetch = true;
					
					apduMap.put(Integer.valueOf(1), pinApdu);
					swiperController.batchExchangeAPDU(apduMap);
				}

			}
		}
	}


	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// The feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "dysj_activity_yue"));
		// Registers this screen as both current and receipt activity; the result screen later
		// finishes AppGlobals.receiptActivity to close it.
		AppGlobals.currentActivity = this;  
		AppGlobals.appContext = this;
		AppGlobals.receiptActivity = this;
		WaitDialog.showing = true;
		AppGlobals.activityList.add(this);
		app = (MyApplication) getApplicationContext();
		app.startCallStateService();
		swiperController = app.getMySwiperControl(this);
		swiperController.setDetectDeviceChange(true);
		if(DialogHelper.waitDialog == null)
			DialogHelper.showWaitDialog("正在检测刷卡器", this);
		else
			DialogHelper.waitDialog.setMessage("正在检测刷卡器");
		// The KSN request is issued before initView, so the views are looked up after the reader
		// has been asked for its KSN.
		if (swiperController.getCSwiperState()==CSwiperController.CSwiperControllerState.STATE_IDLE)
			swiperController.getCSwiperKsn();
		initView();
	}
	
	/**
	 * The controller is disposed as soon as data arrives, which is why Next obtains a new one
	 * before sending APDUs.
	 */
	public void onDecodeCompleted(HashMap<String, String> decodeData)
	{
		DialogHelper.dismissWaitDialog();
		disposeSwiper();
		encTrack2 = decodeData.get("encTrack2");
		maskedPan = decodeData.get("maskedPAN");
		et_dysj_cardnumber.setText(maskedPan);
		randomNumber = decodeData.get("randomNumber");
	}

	/**
	 * The reader is stopped first and then released, so a new swipe needs another press of the
	 * swipe button.
	 */
	public void onDecodeError(CSwiperController.DecodeResult decoderesult)
	{
		DialogHelper.dismissWaitDialog();
		DialogHelper.showToast("刷卡失败，请重试");
		swiperController.stopCSwiper();
		disposeSwiper();
	}

	
	/**
	 * Releases the reader only if no callback has already done so.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		if (swiperController != null)
		{
			disposeSwiper();
			swiperController = null;
		}
	}

	public void onDevicePlugged()
	{
		if(DialogHelper.waitDialog == null)
			DialogHelper.showWaitDialog("正在验证刷卡器", this);
		else
			DialogHelper.waitDialog.setMessage("正在验证刷卡器");
	}

	public void onDeviceUnplugged()
	{
		if(DialogHelper.waitDialog == null)
			DialogHelper.showWaitDialog("请插入您的刷卡器", this);
		else
			DialogHelper.waitDialog.setMessage("请插入您的刷卡器");
		disposeSwiper();
	}

	/**
	 * Codes -1 through -10 map to fixed messages; any other code is shown as its number, and the
	 * reader's message is appended.
	 */
	public void onError(int errorCode, String message)
	{
		String text = "";
		if (errorCode == -1)
			text="错误";
		else if (errorCode == -2)
			text = "无法启动";
		else if (errorCode == -3)
			text = "获取设备编号失败";
		else if (errorCode == -4)
			text="获取固件版本失败";
		else if (errorCode == -5)
			text ="盒子电池电压不够";
		else if (errorCode == -6)
			text = "无法输入数据";
		else if (errorCode == -7)
			text = "启动刷卡器失败";
		else if (errorCode ==-8)
			text = "未知错误";
		else if (errorCode == -9)
			text = "无法启动主键";
		else if (errorCode == -10)
			text ="设备无响应";
		else
			text =errorCode+"";
		DialogHelper.showToast(text + " "+message);
		disposeSwiper();
	}

	public void onGetKsnCompleted(String ksn){
		// The KSN is upper-cased before comparing; on a mismatch only the dialog text changes and
		// the reader is neither started nor released.
		if (!ksn.toUpperCase().equals(AppGlobals.ksn)) {
			DialogHelper.waitDialog.setMessage("当前刷卡器与登录时刷卡器不匹配，请更换。");
		} else {
			// sessionRandom takes a fresh timestamp. That timestamp plus "80" is round-tripped
			// through hex and used as the swipe random number.
			this.sessionRandom = CommonUtil.currentTimestamp();
			if(this.swiperController.getCSwiperState() == CSwiperController.CSwiperControllerState.STATE_IDLE)
			{	
				this.swiperController.startCSwiperWithRandomNumber(RsaSigner.bytesToHex(RsaSigner.hexToBytes(this.sessionRandom + "80")));
			} else {
				// A reader that is not idle is released instead of being started.
				disposeSwiper();
			}
		}
	}

	/**
	 * Shows the toast before closing the wait dialog, then releases the reader.
	 */
	public void onInterrupted()
	{
		DialogHelper.showToast("刷卡中断");
		DialogHelper.dismissWaitDialog();
		disposeSwiper();
	}

	/**
	 * Releases the reader first, then asks the user to plug it in through the shared dialog.
	 */
	public void onNoDeviceDetected()
	{
		disposeSwiper();
		if(DialogHelper.waitDialog == null)
			DialogHelper.showWaitDialog("请插入您的刷卡器", this);
		else
			DialogHelper.waitDialog.setMessage("请插入您的刷卡器");
	}

	/**
	 * Re-registers this screen in AppGlobals so that the global references point here again after
	 * returning from another screen.
	 */
	protected void onResume()
	{
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.receiptActivity = this;
		AppGlobals.appContext = this;
	}

	public void onReturnPinPadMappingFromViPOS(String mapping)
	{

	}

	public void onReturnEPBFromViPOS(String epb)
	{

	}

	/**
	 * A timeout ends the swipe session, so the user must press swipe again to restart detection.
	 */
	public void onTimeout()
	{
		DialogHelper.dismissWaitDialog();
		DialogHelper.showToast("刷卡超时，请重试");
		disposeSwiper();
	}

	public void onWaitingForCardSwipe()
	{
		if(DialogHelper.waitDialog == null)
			DialogHelper.showWaitDialog("请刷卡", this);
		else
			DialogHelper.waitDialog.setMessage("请刷卡");
	}

	public void onWaitingForDevice(){

	}
	

	// Builds the "80FA05" APDU from the space-joined fields, padded with 0x80 and zeros to an 8-byte boundary
	private void sendPaymentRequest(String pan, String pinData, String track2, String extra, String serial, String code) {
		// With extra empty, track2 and serial end up separated by three spaces.
		String plainText = pan + " " + pinData + " " + track2 + " " + extra + " " + " "  + serial +" "+code;
		HashMap apduMap = new HashMap();
		String data = RsaSigner.bytesToHex(plainText.getBytes());
		data = data + "80";
		byte[] padding = null;
		// Data is hex, so length/2 is bytes: e.g. 21 plain bytes plus 0x80 give 22, 22 % 8 = 6, so
		// 2 zero bytes pad it to 24.
		if(data.length() / 2 % 8 != 0) {
			padding = new byte[8 - data.length() / 2 % 8];
			padding[0] = ((byte)0);
		}
		// Eight zero bytes precede the data; in the example the block is 8 + 24 = 32 bytes.
		String block = RsaSigner.bytesToHex(new byte[8]);
		String hexPart = padding != null?RsaSigner.bytesToHex(padding):"";
		block = block + data + hexPart;
		// The byte count is written in hex and padded to four characters, so 32 bytes becomes
		// "0020" after the "80FA05" prefix.
		hexPart = Integer.toHexString(block.length() / 2);
		data = this.get4char(hexPart);
		data = "80FA05" + data + block;
		// "15" tags this batch entry, and sessionRandom holds the timestamp set in onGetKsnCompleted.
		// The reply comes back through onBatchApduResponseReceived with pinFetch still true.
		String[] apdu = new String[]{"15", sessionRandom, data};

		apduMap.put(Integer.valueOf(1), apdu);
		this.swiperController.batchExchangeAPDU(apduMap);
	
	}

}
