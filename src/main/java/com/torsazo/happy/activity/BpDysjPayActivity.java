/*
 * Runs a card payment screen: it shows the amount and any fee, has the user swipe a card and enter
 * a six-character PIN, then drives two command exchanges with the card reader before building a
 * request for the transaction type in AppGlobals.transType. Control moves through reader
 * callbacks. Each time the reader is acquired the KSN is requested, and onGetKsnCompleted either
 * starts a swipe or, when the Next button has set payPending, starts the PIN step. The reply to
 * the PIN command is kept as encryptedKey and fed into a second command built by sendPayApdu,
 * whose reply goes into the request. Card data, the two random values and the amount live in
 * fields shared by these callbacks, and the reader is released after a swipe, error, timeout,
 * interruption or unplug.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbpos.cswiper.CSwiperController;
import com.bbpos.cswiper.CSwiperController.CSwiperControllerState;
import com.bbpos.cswiper.CSwiperController.CSwiperStateChangedListener;
import com.bbpos.cswiper.CSwiperController.DecodeResult;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.RsaSigner;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.CreditRepaymentRequest;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.WaitDialog;
import com.lanvilio.umspay.other.MobileChargeRequest;
import com.lanvilio.umspay.other.PurchaseRequest;
import com.lanvilio.umspay.other.ServiceLocator;
import com.lanvilio.umspay.other.TransferRequest;

import java.util.HashMap;

public class BpDysjPayActivity extends Activity implements OnClickListener, CSwiperStateChangedListener, SwiperCancleCallBack {
	/**
	 * maskedPAN and randomNumber come from the decoded swipe; sessionRandom is generated from a
	 * timestamp before each swipe and is reused in both later reader commands.
	 */
	private String maskedPAN, randomNumber, sessionRandom;
	/**
	 * Reply to the PIN command with its last four characters dropped; it becomes a field of the
	 * second command and of the final request.
	 */
	String encryptedKey;
	private TextView balanceText, amountText, extraText, detailText, feeText;
	TextView titleText;
	private Button swipeButton, pinButton, nextButton;
	private EditText idCardEdit,nameEdit;
	private Button cardNumberButton;
	private LinearLayout homeLayout;
	private String transferorName = "";  //转出人姓名
	private String transferorId = "";  //转出人身份证号
	private String feeAmount = "";
	private String totalAmount = "";
	private String needIdFlag;//	1需要填写转入人信息
	private ViewGroup transferInLayout;

	/**
	 * Set by the Next button so that the KSN reply leads to the PIN step instead of a new swipe;
	 * cleared once that step starts, on a KSN mismatch and on any reader error.
	 */
	private boolean payPending = false;//刷卡后下发密钥标识
	/**
	 * Tells onBatchApduResponseReceived that the next reply answers the PIN command and not the
	 * payment command.
	 */
	private boolean awaitingKey = false;
	/**
	 * True only when the intent asked for transferor details, which makes Next require a name and
	 * an ID number.
	 */
	private boolean needIdInput = false;
	CSwiperController swiperController;
	private MyApplication appInstance;

	private void initViews() {
		balanceText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_guishu1"));
		balanceText.setText(ServiceLocator.merchantInfo.getText());

		amountText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_guishu2"));// 显示交易金额
		// An amount without a point, such as "10", becomes "10.00", while "10.5" keeps its single
		// decimal; sendPinRequest depends on the point being there.
		if (AppGlobals.transAmount.indexOf(".") == -1) {
			AppGlobals.transAmount = AppGlobals.transAmount + ".00";
		}
		amountText.setText("￥" + AppGlobals.transAmount + "元");


		extraText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_guishu3"));
		extraText.setText(AppGlobals.transactionLabel);

		detailText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_guishu6"));
		detailText.setText(AppGlobals.bankCode);

		swipeButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_shuaka"));
		swipeButton.setOnClickListener(this);

		nextButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);

		pinButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_cardmima"));
		pinButton.setOnClickListener(this);

		cardNumberButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_sjnumber"));

		homeLayout = (LinearLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"ib_dycf_shouye"));
		titleText = (TextView) homeLayout.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"back_text"));
		
		// The header title is chosen by transaction type, and any other type leaves the layout's
		// default title.
		if(AppGlobals.transType.equals("100000")){
			titleText.setText("代收款");
		}else if(AppGlobals.transType.equals("100002")){
			titleText.setText("信用卡");
		}else if(AppGlobals.transType.equals("100003")){
			titleText.setText("转账汇款");
		}else if(AppGlobals.transType.equals("100004")){
			titleText.setText("手机充值");
		}
		
		homeLayout.setOnClickListener(this);
		
		//手续费
		feeText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_fee"));
		// The fee extra is optional. Without it the total is just transAmount and the fee line is
		// hidden.
		feeAmount = getIntent().getStringExtra("fee");
		totalAmount = AppGlobals.transAmount;
		if (feeAmount != null && !"".equals(feeAmount)) {
			totalAmount = AppGlobals.transAmount;
			// transAmount is in yuan and is scaled by 100 before the fee is added, so the fee is
			// taken to be in that scaled unit. Example: "10.00" with fee "50" gives 1050.0.
			Double fee = (Double.valueOf(totalAmount)) * 100 + Double.valueOf(feeAmount);
			String totalfee = fee+"";
			totalAmount = AppGlobals.formatAmount(totalfee);
			feeText.setText("(其中手续费"+AppGlobals.formatAmount(feeAmount)+"元)");
		}else {
			feeText.setVisibility(View.GONE);
		}
		// This replaces the amount set above, so the fee-inclusive total is what the user sees.
		amountText.setText("￥" + totalAmount +"元");
		//需要时显示身份证号和姓名输入
		needIdFlag = getIntent().getStringExtra("isNeedNameID");
		idCardEdit = (EditText)findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
				"et_dysj_shenfz"));
		 nameEdit = (EditText)findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
				"et_dysj_user"));
		transferInLayout = (ViewGroup)findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "zhuanruxx"));
		// Only the exact string "1" shows the transferor fields; a null or any other value keeps
		// them hidden.
		if (needIdFlag != null && needIdFlag.equals("1")) {
			transferInLayout.setVisibility(View.VISIBLE);
			needIdInput = true;
		}

	}

	/**
	 * Builds and sends the second reader command. The seven fields are joined with single spaces
	 * and turned into hex text, and "80" is appended. Zero bytes then pad it to a multiple of 8
	 * bytes, eight zero bytes go in front, and a four-digit hex byte count goes after the fixed
	 * prefix. Example: 20 bytes of field text give 21 bytes with the "80", 3 pad bytes make 24,
	 * and the 8 leading bytes make 32, so the length is "0020".
	 */
	private void sendPayApdu(String maskedPAN, String pinData, String encTrackData, String random, String txnAmount, String random2, String txnType) {
		HashMap<Integer, String[]> map = new HashMap();

		String paraData = maskedPAN + " " + pinData + " " + encTrackData + " " + random + " " + txnAmount + " " + random2 + " " + txnType;

		String paraStr = RsaSigner.bytesToHex(paraData.getBytes());
		paraStr += "80";

		byte[] last = null;
		//补0
		if ((paraStr.length() / 2) % 8 != 0) {
			last = new byte[8 - (paraStr.length() / 2) % 8];
			last[0] = 0;
		}

		byte[] empty = new byte[8];
		String emptyStr = RsaSigner.bytesToHex(empty);
		String lastStr = (last != null) ? RsaSigner.bytesToHex(last) : "";
		String rawData = emptyStr + paraStr + lastStr;

		int len = rawData.length() / 2;
		String lenStr = Integer.toHexString(len);
		lenStr = get4char(lenStr);
		String apdu = "80FA05" + lenStr + rawData;

		// The reply to this command arrives under key 1 in onBatchApduResponseReceived, with
		// awaitingKey already false.
		String[] dataStr = new String[]{"15", random2, apdu};
		map.put(1, dataStr);
		swiperController.batchExchangeAPDU(map);
	}

	/**
	 * Encrypted track data from the last decoded swipe; empty until a swipe succeeds.
	 */
	private String encTrack2 = "";

	private void sendPinRequest() {
		// The progress dialog opens here only if none is already showing; the Next button normally
		// opened it before.
		if (DialogHelper.messageDialog == null) {
			DialogHelper.showMessageDialog("交易处理中");
		}

		// Requires transAmount to contain "."; initViews appends ".00" when it has none. Examples:
		// "0.46" gives "46", "10.8" gives "1080", "10.86" gives "1086".
		if (AppGlobals.transAmount.substring(0, AppGlobals.transAmount.indexOf(".")).equals(
				"0")) {
			// when 0~1 yuan were entered, transAmount , eg. "0.46"
			amountInFen = String.valueOf(Math.round(Double.valueOf(AppGlobals.transAmount) * 100));
		} else if (AppGlobals.transAmount.substring(
				AppGlobals.transAmount.indexOf("."),
				AppGlobals.transAmount.length()).length() != 3) {
			// when x.x yuan were entered, transAmount, eg. "10.8"
			amountInFen = AppGlobals.transAmount.replace(".", "") + "0";
		} else {
			// when more than 1 yuan were entered, transAmount , eg. "10.86"
			amountInFen = AppGlobals.transAmount.replace(".", "");
		}

		String pinData = pinButton.getText().toString();
		// The PIN command is sent only while the reader is idle; otherwise nothing is sent and
		// awaitingKey stays false.
		if (swiperController.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
			HashMap<Integer, String[]> map = new HashMap();
			// The entered PIN text goes inside the command after a fixed prefix and before eight
			// "F" characters, tagged with sessionRandom.
			map.put(1, new String[]{"14", sessionRandom, "80FA00000806" + pinData + "FFFFFFFF"});
			awaitingKey = true;
			swiperController.batchExchangeAPDU(map);
		}

	}

	/**
	 * Amount in fen computed by sendPinRequest and used by both the payment command and the final
	 * request; for example "0.5" gives 50.
	 */
	String amountInFen = "";

	/**
	 * Stops any recording, frees the controller and ends the call-state service; a later call does
	 * nothing because the field is then null.
	 */
	private void releaseSwiper() {
		if (swiperController != null) {
			if (swiperController.getCSwiperState() == CSwiperControllerState.STATE_RECORDING) {
				swiperController.stopCSwiper();
			}
			swiperController.deleteCSwiper();
			appInstance.endCallStateService();
			swiperController = null;
		}
	}

	/**
	 * Left-pads with zeros to four characters, so "20" becomes "0020"; a string already four or
	 * more long comes back unchanged.
	 */
	public String get4char(String src) {
		String result = "";
		for (int i = 0; i < 4 - src.length(); i++) {
			result += "0";
		}
		result += src;
		return result;
	}

	@Override
	public void onApduResponseReceived(String response) {
	}

	@Override
	public void onBatchApduResponseReceived(HashMap result) {
		// The PIN reply is trimmed by four characters, and an empty remainder stops the flow with
		// an error dialog. awaitingKey is cleared only after the payment command has been sent.
		if (awaitingKey) {
			encryptedKey = (String) result.get(1);
			encryptedKey = encryptedKey.substring(0, encryptedKey.length() - 4);
			if(encryptedKey.equals("")){
				DialogHelper.showErrorDialog("密钥错误,请联系商户。");
				DialogHelper.dismissMessageDialog();
			}else {
				sendPayApdu(maskedPAN, encryptedKey, this.encTrack2, "", amountInFen, this.sessionRandom,AppGlobals.transType);
				awaitingKey = false;
			}
		} else {
			// Reply to the payment command, read under the same key 1 it was sent with and trimmed
			// the same way.
			String resp = (String) result.get(1);
			resp = resp.substring(0, resp.length() - 4);

			if(resp.equals("")){
				DialogHelper.showErrorDialog("密钥错误,请联系商户。");
				DialogHelper.dismissMessageDialog();
			}else {
				// Each branch builds the request for the transaction type in transType. A type
				// other than the four listed sends nothing.
				if(DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
					if(AppGlobals.transType.equals("100000")) {
						if (DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
							PurchaseRequest purchaseRequest = new PurchaseRequest(
									AppGlobals.ksn,
									"100000", amountInFen, "156", maskedPAN, encryptedKey, this.encTrack2, resp, this.randomNumber, this.sessionRandom);
						} else {
							Toast.makeText(AppGlobals.currentActivity, "您的手机当前无可用网络信号", Toast.LENGTH_LONG).show();
						}
					}else if(AppGlobals.transType.equals("100002")) {
						if(DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
							CreditRepaymentRequest creditRepaymentRequest = new CreditRepaymentRequest(
									AppGlobals.ksn,
									"100002", "156", amountInFen, maskedPAN, encryptedKey, this.encTrack2, AppGlobals.receiptNo, resp, this.sessionRandom, this.randomNumber, feeAmount, transferorName, transferorId);
						}else{
							Toast.makeText(AppGlobals.currentActivity, "您的手机当前无可用网络信号", Toast.LENGTH_LONG).show();
						}
					}else if(AppGlobals.transType.equals("100003")) {
						if (DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
							TransferRequest transferRequest = new TransferRequest(AppGlobals.ksn,
									"100003", "156", amountInFen, maskedPAN, encryptedKey, this.encTrack2, AppGlobals.accountNumber, AppGlobals.accountName, resp, this.randomNumber, this.sessionRandom, feeAmount, transferorName, transferorId);
						} else {
							Toast.makeText(AppGlobals.currentActivity, "您的手机当前无可用网络信号", Toast.LENGTH_LONG).show();
						}
					}else if(AppGlobals.transType.equals("100004")) {
						if(DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
							MobileChargeRequest mobileChargeRequest = new MobileChargeRequest(AppGlobals.ksn, "100004", amountInFen, "156", maskedPAN, encryptedKey, this.encTrack2, AppGlobals.termId, resp, this.randomNumber, this.sessionRandom);
						}else{
							Toast.makeText(AppGlobals.currentActivity, "您的手机当前无可用网络信号", Toast.LENGTH_LONG).show();
						}
					}
				}else{
					Toast.makeText(AppGlobals.currentActivity, "您的手机当前无可用网络信号", Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	@Override
	public void onCancle() {
		if (swiperController != null && swiperController.getCSwiperState() == CSwiperControllerState.STATE_RECORDING) {
			swiperController.stopCSwiper();
		}
	}

	@Override
	public void onCardSwipeDetected() {
		DialogHelper.waitDialog.setMessage("处理中，请稍候");
	}

	@Override
	public void onClick(View v) {
		// A swipe clears the shown card number first, so Next will refuse until the new swipe
		// decodes. Acquiring the reader and asking for the KSN leads onGetKsnCompleted to start
		// the swipe, because payPending is false.
		if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_shuaka")) {
			cardNumberButton.setText("");
			if (DialogHelper.waitDialog == null) {
				DialogHelper.showWaitDialog("正在检测刷卡器", this);
			} else {
				DialogHelper.waitDialog.setMessage("正在检测刷卡器");
			}
			appInstance.startCallStateService();
			swiperController = appInstance.getMySwiperControl(this);
			appInstance.startCallStateService();
			swiperController.setDetectDeviceChange(true);
			if (swiperController.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
				swiperController.getCSwiperKsn();
			}
		} else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima")) {
			// Hides the system keyboard and opens the app's own input dialog bound to the PIN
			// field's view id.
			AppGlobals.useEncryption = true;
			InputMethodManager inputMethodManager = (InputMethodManager) AppGlobals.appContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(pinButton.getWindowToken(), 0);
			CommonUtil.showInputDialog(AppGlobals.currentActivity,
					AppGlobals.currentActivity.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima")),
					CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima"),
					6, false, null, null, "银行卡密码",
					CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style", "upomp_bypay_MyDialog"),
					CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "upomp_bypay_keyboard_dialog"));

		} else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next")) {
			// A card number shorter than 10 characters counts as no swipe yet; the PIN must be
			// exactly 6 characters.
			if (cardNumberButton.getText().toString().length() < 10) {
				Toast.makeText(this, "请先刷卡", Toast.LENGTH_SHORT).show();
			} else if (pinButton.getText().toString().equals("")) {
				Toast.makeText(this, "请输入银行卡密码", Toast.LENGTH_SHORT).show();
			} else if (pinButton.getText().toString().length() != 6) {
				Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
			}else if(needIdInput){
				if(idCardEdit.getText().toString().equals("")){
					Toast.makeText(this, "请输入转出人身份证号码",Toast.LENGTH_SHORT).show();
				}else if(nameEdit.getText().toString().equals("")){
					Toast.makeText(this, "请输入转出人姓名",Toast.LENGTH_SHORT).show();
				}else if((idCardEdit.getText().toString().length() != 18) && (idCardEdit.getText().toString().length() != 15)){
					Toast.makeText(this, "转出人身份证号码格式错误",Toast.LENGTH_SHORT).show();
				}else {
					transferorId = idCardEdit.getText().toString();
					transferorName = nameEdit.getText().toString();

					// With payPending set, the KSN request below leads onGetKsnCompleted to call
					// sendPinRequest once the reader matches.
					payPending = true;

					DialogHelper.showMessageDialog("交易处理中");
					appInstance.startCallStateService();
					swiperController = appInstance.getMySwiperControl(this);
					swiperController.setDetectDeviceChange(true);
					if (swiperController.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
						swiperController.getCSwiperKsn();
					}
				}
			} else {
				payPending = true;

				DialogHelper.showMessageDialog("交易处理中");
				appInstance.startCallStateService();
				swiperController = appInstance.getMySwiperControl(this);
				swiperController.setDetectDeviceChange(true);
				if (swiperController.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
					swiperController.getCSwiperKsn();
				}
			}

		} else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye")) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Views and layout values are looked up by name through CommonUtil rather than by
		// generated constants.
		setContentView(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "layout", "dysj_activity_pay"));
		// Makes this activity the shared context that the dialog helpers and toasts use.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.activityList.add(this);
		WaitDialog.showing = true;
		appInstance = (MyApplication) BpDysjPayActivity.this
				.getApplicationContext();
		appInstance.startCallStateService();
		// Reader detection and the first KSN request start before initViews; the matching KSN
		// reply then starts the first swipe.
		swiperController = appInstance.getMySwiperControl(this);
		swiperController.setDetectDeviceChange(true);
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("正在检测刷卡器", this);
		} else {
			DialogHelper.waitDialog.setMessage("正在检测刷卡器");
		}
		if (swiperController.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
			swiperController.getCSwiperKsn();
		}
		initViews();
	}

	@Override
	public void onReturnPinPadMappingFromViPOS(String mapping) {

	}

	@Override
	public void onReturnEPBFromViPOS(String epb) {

	}

	@Override
	public void onDecodeCompleted(HashMap<String, String> decodeData) {
		// The reader is released once card data arrives; the PIN step acquires it again through
		// the Next button.
		DialogHelper.dismissWaitDialog();
		releaseSwiper();
		encTrack2 = decodeData.get("encTrack2");
		maskedPAN = decodeData.get("maskedPAN");
		// Showing the masked number is what lets Next pass its length check.
		cardNumberButton.setText(maskedPAN);
		randomNumber = decodeData.get("randomNumber");
	}

	@Override
	public void onDecodeError(DecodeResult decodeResult) {
		DialogHelper.dismissWaitDialog();
		DialogHelper.showToast("刷卡失败，请重试");
		releaseSwiper();
	}

	@Override
	protected void onDestroy() {
		// The outer null check already covers the inner one, and releaseSwiper also stops
		// recording and clears the field.
		if (swiperController != null) {
			if ((this.swiperController != null)
					&& (this.swiperController.getCSwiperState() == CSwiperControllerState.STATE_RECORDING)) {
				this.swiperController.stopCSwiper();
			}
			releaseSwiper();
			swiperController = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDevicePlugged() {
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("正在验证刷卡器", this);
		} else {
			DialogHelper.waitDialog.setMessage("正在验证刷卡器");
		}
		// A newly plugged reader is acquired and asked for its KSN, which resumes either the swipe
		// or the pending PIN step.
		appInstance.startCallStateService();
		swiperController = appInstance.getMySwiperControl(this);
		swiperController.setDetectDeviceChange(true);
		if (swiperController.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
			swiperController.getCSwiperKsn();
		}
	}

	@Override
	public void onDeviceUnplugged() {
		if (swiperController != null && swiperController.getCSwiperState() == CSwiperControllerState.STATE_RECORDING) {
			swiperController.stopCSwiper();
		}
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("请插入您的刷卡器", this);
		} else {
			DialogHelper.waitDialog.setMessage("请插入您的刷卡器");
		}
		releaseSwiper();
	}

	@Override
	public void onError(int errorCode, String description) {
		// The reader's message is shown, led by the code when it is not one of -1 to -10. The
		// dialogs close, the pending payment is dropped and the reader is released in every case.
		String strErrorCode = "";
		// For example, code -3 shows only the description, while code 5 shows "5 " followed by it.
		if (errorCode != -1 && errorCode != -2 && errorCode != -3 && errorCode != -4 && errorCode != -5
				&& errorCode != -6 && errorCode != -7 && errorCode != -8 && errorCode != -9 && errorCode != -10) {
			strErrorCode = errorCode + " ";
		}
		DialogHelper.dismissWaitDialog();
		DialogHelper.dismissMessageDialog();
		DialogHelper.showToast(strErrorCode + description);
		payPending = false;
		releaseSwiper();
	}

	@Override
	public void onGetKsnCompleted(String KSN) {
		// The reader's KSN is upper-cased and must equal the KSN stored in AppGlobals.ksn exactly;
		// on a mismatch the wait dialog stays open with the message and the reader is kept.
		if (!KSN.toUpperCase().equals(AppGlobals.ksn)) {
			DialogHelper.waitDialog.setMessage("当前刷卡器与登录时刷卡器不匹配，请更换。");
			payPending = false;
			return;
		}
		if (payPending) {
			DialogHelper.dismissWaitDialog();
			sendPinRequest();
			payPending = false;
		} else {
			// A fresh sessionRandom is made before every swipe. It gets "80" appended and is
			// passed through the hex byte conversion in both directions before the reader receives
			// it.
			sessionRandom = CommonUtil.currentTimestamp();
			if (swiperController.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
				swiperController.startCSwiperWithRandomNumber(RsaSigner.bytesToHex(RsaSigner.hexToBytes(sessionRandom + "80")));
			} else {
				// A reader that is not idle is released instead of being asked to swipe.
				releaseSwiper();
			}
		}
	}

	@Override
	public void onInterrupted() {
		DialogHelper.dismissWaitDialog();
		DialogHelper.showToast("刷卡中断");
		releaseSwiper();
	}

	@Override
	public void onNoDeviceDetected() {
		// Only the wait prompt changes; the controller is kept, so the plug callback can pick up
		// the flow.
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("请插入您的刷卡器", this);
		} else {
			DialogHelper.waitDialog.setMessage("请插入您的刷卡器");
		}
		DialogHelper.dismissMessageDialog();
	}

	@Override
	public void onTimeout() {
		DialogHelper.dismissWaitDialog();
		DialogHelper.showToast("刷卡超时，请重试");
		releaseSwiper();
	}

	@Override
	public void onWaitingForCardSwipe() {
		// Reuses the open wait dialog when there is one, so one dialog carries every reader
		// prompt.
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("请刷卡", this);
		} else {
			DialogHelper.waitDialog.setMessage("请刷卡");
		}
	}

	@Override
	public void onWaitingForDevice() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen makes it the shared context again after another activity has
		// taken it.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;

	}
}
