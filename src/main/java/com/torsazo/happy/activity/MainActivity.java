/*
 * Home screen of the app. It binds the menu buttons and layouts by name through CommonUtil's
 * resource lookup and sends each tap to another screen or request. The merchant's app type decides
 * which logo it shows and whether the open-collection button is visible. Before any tap is routed,
 * onClick reads a comma-separated record from the preferences file opened in onCreate. If a record
 * is stored, it is loaded into ServiceLocator.userInfo and the signature dialog is shown instead
 * of navigating. onCreate and onResume publish this activity through AppGlobals, so code that uses
 * currentActivity or appContext sees it while it is in front.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.EnquiryListRequest;
import com.lanvilio.umspay.other.ServiceLocator;
import com.lanvilio.umspay.other.UserInfo;
import com.lanvilio.umspay.other.XmlResponseHandler;

import java.util.Arrays;

public class MainActivity extends Activity implements OnClickListener {
	LinearLayout userCenterLayout;
	LinearLayout orderListLayout;
	ImageButton openReceiveButton;
	ImageButton receiveMoneyButton;
	ImageButton transferButton;
	ImageButton balanceButton;
	ImageButton visaRepayButton;
	ImageButton phoneRechargeButton;
	ImageButton takeMoneyButton;
	Button lifePayCostButton;
	ImageView logoView;
	/**
	 * Opened in onCreate under AppGlobals.userMobileKey; isInfoMissing reads it, so that check
	 * cannot run before onCreate has set this.
	 */
	private SharedPreferences prefs;
	/**
	 * Holds the raw record last read by isInfoMissing; ifIdiograph splits this copy, so it relies
	 * on isInfoMissing having run just before.
	 */
	String savedUserInfo = "";
	/**
	 * Time in ms of the last back press that showed the exit toast; starting at 0 makes the very
	 * first press always count as the first of a pair.
	 */
	long lastBackPressTime = 0;

	/**
	 * Reads the record stored under ksn + signatureKey. It returns true when the record is
	 * absent or empty, and in that case also clears AppGlobals.signedFlag.
	 */
	private boolean isInfoMissing() {
		boolean missing = false;
		this.savedUserInfo = this.prefs.getString(
				AppGlobals.ksn + AppGlobals.signatureKey, "");
		if ((this.savedUserInfo.equals("")) || (this.savedUserInfo == null)) {
			AppGlobals.signedFlag = false;
			missing = true;
		}
		return missing;
	}

	public void ifIdiograph() {
		// split with no limit drops trailing empty strings, so a record of 16 fields whose last
		// one is empty yields only 15 entries and fields[15] throws
		// ArrayIndexOutOfBoundsException.
		String[] fields = this.savedUserInfo.split(",");
		// Fields go to UserInfo in stored order, 0 through 15; anything after the 16th field is
		// ignored.
		ServiceLocator.userInfo = new UserInfo(fields[0],
				fields[1], fields[2], fields[3],
				fields[4], fields[5], fields[6],
				fields[7], fields[8], fields[9],
				fields[10], fields[11], fields[12],
				fields[13], fields[14], fields[15]);
		DialogHelper.showSignatureDialog();
	}

	public void initView() {
		this.logoView = ((ImageView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"ig_logo")));
		this.userCenterLayout = ((LinearLayout) this.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"user_center")));
		this.orderListLayout = ((LinearLayout) this.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"order_list")));
		this.receiveMoneyButton = ((ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"main_shoukuan")));
		this.openReceiveButton = ((ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"main_shoukuan_kaitong")));
		this.transferButton = ((ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"main_zhuanzhang")));
		this.balanceButton = ((ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"main_yue")));
		this.visaRepayButton = ((ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"main_xinyongka")));
		this.phoneRechargeButton = ((ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"main_chongzhi")));
		this.takeMoneyButton = ((ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"main_qukuan")));
		this.lifePayCostButton = ((Button) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"btn_life_pay_cost")));
		// Every bound view shares this activity as its listener; onClick tells them apart by
		// comparing view ids looked up again by name.
		this.userCenterLayout.setOnClickListener(this);
		this.orderListLayout.setOnClickListener(this);
		this.receiveMoneyButton.setOnClickListener(this);
		this.openReceiveButton.setOnClickListener(this);
		this.transferButton.setOnClickListener(this);
		this.balanceButton.setOnClickListener(this);
		this.visaRepayButton.setOnClickListener(this);
		this.phoneRechargeButton.setOnClickListener(this);
		this.takeMoneyButton.setOnClickListener(this);
		this.lifePayCostButton.setOnClickListener(this);
		// "1" and "2" pick different logo drawables, and any other app type keeps the image from
		// the layout; merchantInfo must already be set when onCreate calls initView.
		if (ServiceLocator.merchantInfo.getAppType().equals("1")) {
			this.logoView
					.setImageDrawable(getResources().getDrawable(
							CommonUtil.getStaticIntField(
									CommonUtil.resourceClassName, "drawable",
									"dysj_home_logo")));
		} else if (ServiceLocator.merchantInfo.getAppType().equals("2")) {
			this.logoView.setImageDrawable(getResources().getDrawable(
					CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
							"drawable", "ld_home_icon_logo_person")));
		}
	}

	@Override
	public void onBackPressed() {
		// Exit needs two presses within 1500 ms: a press at 10,000 ms stores the time and toasts,
		// a second at 11,200 ms (1,200 apart) exits, one at 12,000 ms (2,000 apart) just restarts
		// the window.
		if (System.currentTimeMillis() - this.lastBackPressTime > 1500L) {
			this.lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(AppGlobals.currentActivity, "再按一次退出应用！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// After this screen finishes, MyApplication's onTerminate calls
			// CommonUtil.finishAllActivities and kills this process.
			finish();
			new MyApplication().onTerminate();
		}
	}

	@Override
	public void onClick(View view) {
		// A stored record blocks all navigation and shows the signature dialog instead; the
		// routing below runs only when no record is saved, which has also set signedFlag to false.
		if (!isInfoMissing()) {
			ifIdiograph();
			return;
		}
		// Each branch looks its id up by name and compares in turn; the first match acts and
		// returns, and a view matching none falls through to the open-collection check.
		int i = view.getId();
		int j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"user_center");
		if (i == j) {
			startActivity(new Intent(this, BpDysjUserCenterActivity.class));
			return;
		}
		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"order_list");
		if (i == j) {
			// Clears the shared order list first, so earlier entries are gone when the enquiry is
			// built; the request object itself is not kept.
			if (XmlResponseHandler.allOrderInfos.size() > 0) {
				XmlResponseHandler.allOrderInfos.clear();
			}
			new EnquiryListRequest(AppGlobals.ksn, "1");
			return;
		}
		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"main_shoukuan");
		if (i == j) {
			// bankCode is a shared label set just before each transaction screen opens; user
			// center, order list, balance and life payment taps leave it unchanged.
			AppGlobals.bankCode = "代收款";
			startActivity(new Intent(this, BpDysjGetMoneyActivity.class));
			return;
		}
		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"main_zhuanzhang");
		if (i == j) {
			AppGlobals.bankCode = "转账汇款";
			startActivity(new Intent(this, BpDysjKakaActivity.class));
			return;
		}
		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"btn_life_pay_cost");
		if (i == j) {
			// Uses AppGlobals.currentActivity as the context; onCreate and onResume set it to this
			// activity, so while this screen is in front it is the same object.
			AppGlobals.currentActivity.startActivity(new Intent(
					AppGlobals.currentActivity, BpDysjLifePayCostActivity.class));
			return;
		}
		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"main_yue");
		if (i == j) {
			startActivity(new Intent(this, BpDysjYueActivity.class));
			return;
		}
		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"main_xinyongka");
		if (i == j) {
			AppGlobals.bankCode = "信用卡还款";
			startActivity(new Intent(this, BpDysjVisaActivity.class));
			return;
		}
		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"main_chongzhi");
		if (i == j) {
			AppGlobals.bankCode = "手机充值";
			startActivity(new Intent(this, BpDysjPhoneActivity.class));
			return;
		}
		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"main_qukuan");
		if (i == j) {
			AppGlobals.bankCode = "取款";
			startActivity(new Intent(this, BpDysjTakeMoneyActivity.class));
			return;
		}

		j = CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"main_shoukuan_kaitong");
		// Acts only for app type "2": pendingMessage "1" or "4" opens photo authorization with
		// isShowTip, "2" opens collection authorization, "0" shows an under-review toast, any
		// other value does nothing.
		if ((i == j) && (ServiceLocator.merchantInfo.getAppType().equals("2"))) {
			if ((AppGlobals.pendingMessage.equals("1")) || (AppGlobals.pendingMessage.equals("4"))) {
				Intent intent = new Intent(this, BpLdswPhotoAuthActivity.class);
				intent.putExtra("isShowTip", true);
				this.startActivity(intent);
			}else if (AppGlobals.pendingMessage.equals("2")) {
				startActivity(new Intent(this, BpLdswShouKuanAuthActivity.class));
			}else if (AppGlobals.pendingMessage.equals("0")) {
				DialogHelper.showToast("账号正在审核中，请至个人中心刷新状态");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置页面视图
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"layout", "activity_main"));
		// Published before initView runs, and added once to activityList; onResume republishes it
		// when the user returns from another screen.
		AppGlobals.currentActivity = this;
		AppGlobals.mainActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.activityList.add(this);
		initView();
		// Preferences must be open before isInfoMissing; a stored record makes the signature
		// dialog appear right at launch, not only on the first tap.
		this.prefs = getSharedPreferences(AppGlobals.userMobileKey, MODE_PRIVATE);
		if (!isInfoMissing()) {
			ifIdiograph();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.mainActivity = this;
		AppGlobals.appContext = this;
		// The open-collection button shows only while its click branch acts: a person account
		// (app type "2") whose pendingMessage is "0", "1", "2" or "4".
		openReceiveButton.setVisibility(ServiceLocator.merchantInfo.getAppType().equals("2")
				&& Arrays.asList("0", "1", "2", "4").contains(AppGlobals.pendingMessage)
				? View.VISIBLE : View.GONE);
	}


}
