/*
 * Collects a credit-card repayment: a card number (typed, offered from the last saved one, or read
 * from a card swipe), a payee name and an amount, then starts a fee query. A CSwiperController
 * from MyApplication is started in onCreate and again when the swipe button is tapped. Its
 * callbacks move the shared wait dialog from device detection through the KSN check to card
 * reading, and the failure, timeout, unplug and decode paths call releaseSwiper. On next, the
 * inputs are checked, copied into AppGlobals fields and the card number saved; the amount is then
 * converted to cents for FeeQueryRequest.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.FeeQueryRequest;
import com.lanvilio.umspay.other.WaitDialog;
import com.lanvilio.umspay.other.CommonUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * 信用卡还款页面
 */
public class BpDysjVisaActivity extends Activity implements
		OnClickListener, CSwiperStateChangedListener,
		SwiperCancleCallBack {
	// 返回主页按钮
	private LinearLayout homeLayout;
	// 刷卡按钮、下一步按钮
	private Button swipeButton, nextButton;
	// 信用卡卡号
	private AutoCompleteTextView cardNumberInput;
	// 还款金额
	private EditText amountInput,
	// 收款人
	payerNameInput;
	/**
	 * Label inside the home layout, set to "主页" in initViews.
	 */
	TextView backText;

	/**
	 * initViews() - 初始化用户界面
	 */
	private void initViews() {
		// At most one suggestion is offered: the card number saved under "xinka" after the last
		// successful next. It is read through AppGlobals.currentActivity, which onCreate sets
		// before calling initViews.
		cardNumberInput = (AutoCompleteTextView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"et_dysj_sjnumber"));
		SharedPreferences preferences = AppGlobals.currentActivity
				.getSharedPreferences("userxinka", Context.MODE_PRIVATE);
		String savedCardNumber = preferences.getString("xinka", "");
		if (savedCardNumber.length() > 0) {
			String suggestions[] = { savedCardNumber };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, suggestions);
			cardNumberInput.setAdapter(adapter);
		}
		// 输入金额
		amountInput = (EditText) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "et_dysj_cardmima"));
		// 设置最大输入小数2位
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Each edit is trimmed to at most two decimals. For "12.345" the dot is at 2 and
				// 6-2-1 = 3 > 2, so index 5 is deleted, giving "12.34". Each delete fires this
				// watcher again, so pasted "1.2345" goes to "1.235" and then to "1.23".
				String temp = edit.toString();
				// 保留小数点后两位
				int posDot = temp.indexOf(".");
				if (posDot >= 0) {
					if (posDot == 0) {
						// A leading dot empties the whole field, so ".5" becomes "".
						edit.delete(0, temp.length());
					} else if (temp.length() - posDot - 1 > 2) {
						edit.delete(posDot + 3, posDot + 4);
					}
				}
			}
		});
		// 刷卡按钮
		swipeButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_shuaka"));
		// 刷卡按钮监听事件
		swipeButton.setOnClickListener(this);
		// 下一步按钮
		nextButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);
		// 返回主页按钮
		homeLayout = (LinearLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"ib_dycf_shouye"));
		backText = (TextView) homeLayout.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"back_text"));
		backText.setText("主页");
		// 返回主页监听事件
		homeLayout.setOnClickListener(this);
		// 支持银行列表文本框
		sustainText = (TextView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"tv_dysj_sustain"));
		sustainText.setOnClickListener(this);
		// 收款人
		payerNameInput = (EditText) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"et_dysj_user"));
	}

	private MyApplication app;
	CSwiperController swiper;
	/**
	 * Random number for the current swipe: built in onGetKsnCompleted and passed to
	 * startCSwiperWithRandomNumber.
	 */
	private String random;

	/**
	 * Deletes the controller, stops the call-state service and clears the field. The field must be
	 * non-null when this runs, which onDestroy checks and the swiper callbacks assume.
	 */
	private void releaseSwiper() {
		swiper.deleteCSwiper();
		app.endCallStateService();
		swiper = null;
	}

	@Override
	public void onCardSwipeDetected() {
		// Only changes the dialog text, so the wait dialog must already exist.
		DialogHelper.waitDialog.setMessage("处理中，请稍候");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_shuaka")) {
			// A new controller is fetched on each tap, as in onCreate, because earlier paths may
			// have released it.
			swiper = app.getMySwiperControl(this);
			swiper.setDetectDeviceChange(true);
			app.startCallStateService();
			if (DialogHelper.waitDialog == null) {
				DialogHelper.showWaitDialog("正在检测刷卡器", this);
			} else {
				DialogHelper.waitDialog.setMessage("正在检测刷卡器");
			}
			// 检测刷卡器
			if (swiper.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
				// The KSN is read only when the controller is idle; the result arrives in
				// onGetKsnCompleted.
				swiper.getCSwiperKsn();
			}
		} else if (v.getId() == CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"tv_dysj_sustain")) {
			Intent intent = new Intent();
			intent.setClass(AppGlobals.currentActivity,
					SustainBankListXY.class);
			AppGlobals.currentActivity.startActivity(intent);
		}
		// 点击返回主页按钮
		else if (v.getId() == CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"ib_dycf_shouye")) {
			// Home does the default back, which finishes this page.
			super.onBackPressed();
		}
		// 点击下一步
		else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next")) {
			// 信用卡卡号,
			if (cardNumberInput.getText().toString().equals("")) {
				// Checks run in order: empty card number, card number under 15 characters, empty
				// payee, empty amount. The first failure shows a toast and nothing else happens.
				Toast.makeText(this, "请输入信用卡卡号或刷卡", Toast.LENGTH_SHORT)
						.show();
			} else if (cardNumberInput.getText().toString().length() < 15) {
				Toast.makeText(this, "信用卡卡号格式不正确", Toast.LENGTH_SHORT).show();
			}
			// 收款人
			else if (payerNameInput.getText().toString().length() < 1) {
				Toast.makeText(this, "请输入收款人姓名", Toast.LENGTH_SHORT).show();
			}
			// 还款金额判断
			else if (amountInput.getText().toString().length() < 1) {
				Toast.makeText(this, "请输入还款金额", Toast.LENGTH_SHORT).show();
			} else {
				double repayAmount = Double
						.valueOf(amountInput.getText().toString());// 还款金额
				// Locale.US keeps a dot as the separator, so 12.5 is stored as "12.50" before the
				// range check.
				AppGlobals.transAmount = String.format(Locale.US, "%.2f", repayAmount);
				// Amounts below one cent, such as "0" or "0.00", are rejected, but transAmount has
				// already been overwritten by then.
				if (repayAmount < 0.01) {
					Toast.makeText(AppGlobals.currentActivity, "请输入正确的金额",
							Toast.LENGTH_SHORT).show();
				} else {// 信用卡卡号和还款人姓名借用两个字段名称
					// The card number and payer name are stored in the label, receipt and
					// account-name fields.
					AppGlobals.transactionLabel = "信用卡卡号： "
							+ cardNumberInput.getText().toString() + "\n"
							+ "还款人姓名：" + payerNameInput.getText().toString();
					AppGlobals.receiptNo = cardNumberInput.getText().toString();// 信用卡卡号
					AppGlobals.accountName = payerNameInput.getText().toString();// 还款人姓名
					// 交易类型
					AppGlobals.transType = "100002";
					// 记录卡号
					SharedPreferences preferences = AppGlobals.appContext
							.getSharedPreferences("userxinka",
									Context.MODE_PRIVATE);
					// The saved number replaces any earlier one, so the next visit suggests only
					// this card.
					Editor editor = preferences.edit();
					editor.putString("xinka", AppGlobals.receiptNo);
					editor.commit();
					String timeStamp = CommonUtil.currentTimestamp();
					// 显示等待对话框
					DialogHelper.showLoading("正在查询手续费");

					// The amount is converted to integer cents as a string.
					String amount = "0";
					// 把金额转成以分为单位：小数点后为1位时需补0，为2位时直接去掉小数点
					if (AppGlobals.transAmount.substring(0,
							AppGlobals.transAmount.indexOf(".")).equals("0")) {// 判断整数部分等于0的时候先乘100取整
						// With a zero integer part the value is multiplied by 100 and rounded, so
						// "0.05" gives 5.0, printed "5.0", and the text before the dot, "5", is
						// kept with no leading zeros.
						String temp = "" + (double) Math.round(Double.valueOf(AppGlobals.transAmount)
								* 100);
						amount = temp.substring(0, temp.indexOf("."));
					} else if ((AppGlobals.transAmount
							.substring(
									AppGlobals.transAmount.indexOf("."),
									AppGlobals.transAmount.length()).length() == 3)) {// 从小数点到末尾的长度为3时，小数位数为2
						// With two decimals the dot is simply dropped, so "12.50" becomes "1250".
						amount = AppGlobals.transAmount.replace(".", "");// 小数点后为2位时不变
					} else {
						amount = AppGlobals.transAmount.replace(".", "") + "0";// 小数点后为1位时补零
					}
					// Http请求查询手续费
					FeeQueryRequest feeQueryRequest = new FeeQueryRequest(
							AppGlobals.ksn, AppGlobals.transType,
							amount + "", AppGlobals.receiptNo, timeStamp,
							AppGlobals.accountName);

				}
			}
		}

	}

	/**
	 * onCreate() - 类的入口方法，是一个活动(Activity)的实体。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "layout",
				"dysj_activity_xycard"));
		// 初始一些值
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.pinActivity = this;
		AppGlobals.activityList.add(this);
		WaitDialog.showing = true;
		app = (MyApplication) getApplicationContext();
		// Detection starts as soon as the page is created, before initViews runs, with the wait
		// dialog showing "正在检测刷卡器".
		swiper = app.getMySwiperControl(this);
		swiper.setDetectDeviceChange(true);
		app.startCallStateService();
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("正在检测刷卡器", this);
		} else {
			DialogHelper.waitDialog.setMessage("正在检测刷卡器");
		}
		// 检测刷卡器
		if (swiper.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
			swiper.getCSwiperKsn();
		}
		// 初始化UI组件
		initViews();
	}

	private TextView sustainText;

	@Override
	public void onError(int errorCode, String message) {
		// Codes -1 through -10 map to fixed messages, and any other code is shown as its number.
		// The reader's message is appended, and the controller is then released.
		String errorText = errorCode == -1 ? "\u9519\u8bef"
				: errorCode == -2 ? "\u65e0\u6cd5\u542f\u52a8"
				: errorCode == -3 ? "\u83b7\u53d6\u8bbe\u5907\u7f16\u53f7\u5931\u8d25"
				: errorCode == -4 ? "\u83b7\u53d6\u56fa\u4ef6\u7248\u672c\u5931\u8d25"
				: errorCode == -5 ? "\u76d2\u5b50\u7535\u6c60\u7535\u538b\u4e0d\u591f"
				: errorCode == -6 ? "\u65e0\u6cd5\u8f93\u5165\u6570\u636e"
				: errorCode == -7 ? "\u542f\u52a8\u5237\u5361\u5668\u5931\u8d25"
				: errorCode == -8 ? "\u672a\u77e5\u9519\u8bef"
				: errorCode == -9 ? "\u65e0\u6cd5\u542f\u52a8\u4e3b\u952e"
				: errorCode == -10 ? "\u8bbe\u5907\u65e0\u54cd\u5e94" : "" + errorCode;
		DialogHelper.showToast(errorText + " " + message);
		releaseSwiper();
	}

	@Override
	public void onGetKsnCompleted(String ksn) {
		// The reader's KSN, uppercased, must equal the KSN stored at login. On a mismatch the
		// dialog stays open with a message and no swipe starts.
		if (!ksn.toUpperCase().equals(AppGlobals.ksn)) {
			DialogHelper.waitDialog.setMessage("当前刷卡器与登录时刷卡器不匹配，请更换。");

		} else {
			// The random number is the current timestamp with "80" appended, passed through
			// RsaSigner.hexToBytes and bytesToHex. Swiping starts only if the controller is still
			// idle; otherwise it is released.
			random = CommonUtil.currentTimestamp();
			if (swiper.getCSwiperState() == CSwiperControllerState.STATE_IDLE) {
				random += "80";
				random = RsaSigner.bytesToHex(RsaSigner.hexToBytes(random));
				swiper.startCSwiperWithRandomNumber(random);
			} else {
				releaseSwiper();
			}
		}

	}

	@Override
	public void onCancle() {
		// Stops the reader only while it is recording. The null check covers a controller that has
		// already been released.
		if ((swiper != null)
				&& (swiper.getCSwiperState() == CSwiperControllerState.STATE_RECORDING)) {
			swiper.stopCSwiper();
		}
	}

	@Override
	public void onTimeout() {
		// After a timeout the controller is released and the dialog closed, so the user must tap
		// swipe again.
		DialogHelper.showToast("刷卡超时，请重试");
		releaseSwiper();
		DialogHelper.dismissWaitDialog();
	}

	/**
	 * The PIN-pad, EPB, waiting-for-device and APDU callbacks are required by the listener and do
	 * nothing here.
	 */
	@Override
	public void onReturnPinPadMappingFromViPOS(String mappedKeyStr) {

	}

	@Override
	public void onReturnEPBFromViPOS(String EPB) {

	}

	@Override
	public void onNoDeviceDetected() {
		// Releases the controller and leaves the dialog asking for the reader; tapping swipe
		// starts detection again.
		releaseSwiper();

		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("请插入您的刷卡器", this);
		} else {
			DialogHelper.waitDialog.setMessage("请插入您的刷卡器");
		}
	}

	@Override
	public void onInterrupted() {
		DialogHelper.dismissWaitDialog();
		DialogHelper.showToast("刷卡中断");
		releaseSwiper();

	}

	@Override
	public void onDevicePlugged() {
		// Only updates the dialog text.
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("正在验证刷卡器", this);
		} else {
			DialogHelper.waitDialog.setMessage("正在验证刷卡器");
		}
	}

	@Override
	public void onWaitingForDevice() {
	}

	@Override
	public void onDeviceUnplugged() {
		// Unplugging releases the controller, so a new one is fetched on the next swipe tap.
		releaseSwiper();
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("请插入您的刷卡器", this);
		} else {
			DialogHelper.waitDialog.setMessage("请插入您的刷卡器");
		}

	}

	@Override
	public void onDecodeCompleted(HashMap<String, String> decodeData) {
		// The dialog is closed and the controller released before the field is filled. The
		// reader's maskedPAN becomes the card-number text, which next then saves as receiptNo.
		DialogHelper.dismissWaitDialog();
		releaseSwiper();

		String maskedPAN = decodeData.get("maskedPAN");// 卡号
		cardNumberInput.setText(maskedPAN);

	}

	@Override
	public void onDecodeError(DecodeResult decodeResult) {
		// A failed read closes the dialog, shows a toast and releases the controller.
		DialogHelper.dismissWaitDialog();
		DialogHelper.showToast("刷卡失败，请重试");
		releaseSwiper();
	}

	@Override
	public void onWaitingForCardSwipe() {
		// Reuses the existing wait dialog if there is one, otherwise opens it.
		if (DialogHelper.waitDialog == null) {
			DialogHelper.showWaitDialog("请刷卡", this);
		} else {
			DialogHelper.waitDialog.setMessage("请刷卡");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases only if a controller is still held, since most swipe end paths have already
		// released it.
		if (swiper != null) {
			releaseSwiper();
			swiper = null;
		}
	}

	@Override
	public void onApduResponseReceived(String response) {

	}

	@Override
	public void onBatchApduResponseReceived(HashMap<String, String> responses) {
		
	}

}
