/*
 * Shows the signed-in account's masked login name, phone, ID number and licence number, plus its
 * review status, and sends taps to logout, help, records, status details and password change.
 * initViews reads ServiceLocator.merchantInfo when it is set; otherwise it reads fields of
 * ServiceLocator.cardInfo in their place and applies the same masking and status rules. onCreate
 * sets the layout before initViews looks views up by name, and it and onResume point the
 * AppGlobals activity fields at this page. Back handling depends on isUpdate and on whether the
 * status is "1".
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.EnquiryListRequest;
import com.lanvilio.umspay.other.ServiceLocator;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.XmlResponseHandler;

/**
 * 用户中心页面
 */
public class BpDysjUserCenterActivity extends Activity implements OnClickListener {
	// 登录名
	public static String loginName = "";
	// 身份证
	public static String IdNo = "";
	// 退出登录按钮
	private Button logoutButton;
	// 返回主页按钮
	private LinearLayout homeLayout;
	// 用户名,手机号,营业执照号,身份证号
	private TextView maskedLoginNameText, maskedPhoneText, zhizhaoText, maskedIdNoText,
	// 账号状态
	statusText;
	// 审核提示
	private TextView authText;
	// 帮助反馈
	private RelativeLayout helpLayout;
	// 更改密码
	private RelativeLayout changePsLayout;
	// 状态背景
	private ImageView statusIcon;
	// 账号状态，点击查看账号详情
	private LinearLayout statusLayout;
	// 营业执照
	private RelativeLayout zhizhaoLayout;
	// 交易记录
	private RelativeLayout recordLayout;
	private long lastClickTime = 0;
	// 掩码后的账号
	private String maskedLoginName = "";
	// 掩码后的手机号
	private String maskedPhone = "";
	// 掩码后的身份证号
	private String maskedIdNo = "";
	// 掩码后的执照号
	private String zhizhaoNumber = "";

	/**
	 * 初始化页面
	 */
	private void initViews() {
		// Every view id is resolved at runtime from its resource name through
		// CommonUtil.getStaticIntField against CommonUtil.resourceClassName. Each view that gets
		// this activity as listener is routed through onClick by comparing ids resolved the same
		// way.
		homeLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "ib_dycf_shouye"));
		homeLayout.setOnClickListener(this);
		recordLayout = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "re_dysj_jilu"));
		recordLayout.setOnClickListener(this);
		helpLayout = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "re_dysj_help"));
		// The help row is forced visible here, whatever the layout declares.
		helpLayout.setVisibility(View.VISIBLE);
		helpLayout.setOnClickListener(this);
		statusIcon = (ImageView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "ivzhuangtai"));
		statusText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_shzhuangtai"));
		statusLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "re_zhuangtai"));
		statusLayout.setOnClickListener(this);
		authText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "center_auth"));
		authText.setOnClickListener(this);
		authText.setVisibility(View.INVISIBLE);
		zhizhaoLayout = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "center_zhizhao"));
		zhizhaoText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_zhizhao"));
		changePsLayout = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "re_dysj_changeps"));
		changePsLayout.setOnClickListener(this);
		maskedLoginNameText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_guishu1"));
		maskedPhoneText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_guishu3"));
		maskedIdNoText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_guishu4"));
		// 商户信息存在时
		if (ServiceLocator.merchantInfo != null){
			// 用户名
			String loginName = ServiceLocator.merchantInfo.getLoginName();
			// Masking keeps the first 4 and last 2 characters around six asterisks, so
			// "13812345678" becomes "1381******78". The value needs at least 4 characters, or
			// substring throws StringIndexOutOfBoundsException; a 4-character value such as "abcd"
			// gives "abcd******cd".
			maskedLoginName = loginName.substring(0, 4) + "******"
					+ loginName.substring(loginName.length() - 2, loginName.length());
			// 手机号
			String phone = ServiceLocator.merchantInfo.getPhone();
			// Uses the same 4-plus-2 mask as the login name, with the same minimum length of 4.
			maskedPhone = phone.substring(0, 4) + "******"
					+ phone.substring(phone.length() - 2, phone.length());
			String idNo = ServiceLocator.merchantInfo.getIdNo();
			// ID numbers fall into three bands. Lengths 5 to 14 show six asterisks and the last 4,
			// so "1234567890" becomes "******7890". Length 4 or less is shown as is. Length 15 or
			// more keeps the first 6 and last 4, so "ABCDEF12345678WXYZ" becomes
			// "ABCDEF******WXYZ".
			if (idNo != null) {
				// 身份证号掩码显示
				if (4 < idNo.length() && idNo.length() < 15)
					maskedIdNo = "******" + idNo.substring(idNo.length() - 4, idNo.length());
				else if (idNo.length() <= 4)
					maskedIdNo = idNo;
				else
					maskedIdNo = idNo.substring(0, 6) + "******"
							+ idNo.substring(idNo.length() - 4, idNo.length()) + "";
			} else {
				// A null ID number leaves the row blank.
				maskedIdNo = "";
			}
			
			/**
			 * 审核状态0：正在审核中;1：已通过审核;2：认证失败
			 */
			if (ServiceLocator.merchantInfo.getStatus().equals("0")){
				// Status "0" gets the in-progress icon and red text, "1" the completed icon and
				// green text, and "2" the in-progress icon and grey text. Any other value leaves
				// the icon and text as the layout defines them.
				statusText.setText("账号正在审核中....");
				// 设置状态背景
				statusIcon.setImageResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_user_icon_check_ing"));
				statusText.setTextColor(Color.rgb(0xdb,0x2c,0x09));
			}else if (ServiceLocator.merchantInfo.getStatus().equals("1")) {
				// 设置状态背景
				statusIcon.setImageResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_user_icon_check_over"));
				statusText.setText("账号已通过审核....");
				statusText.setTextColor(Color.rgb(0x00,0x99,0x33));
			}else if (ServiceLocator.merchantInfo.getStatus().equals("2")) {
				// 设置状态背景
				statusIcon.setImageResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_user_icon_check_ing"));
				statusText.setText("账号认证失败  ");
				statusText.setTextColor(Color.rgb(0xa6,0xa6,0xa6));
			}
			
			// 营业执照号
			if (ServiceLocator.merchantInfo.getLicenseFlag().equals("1")) {
				// The licence row is filled only when getLicenseFlag is "1"; otherwise it is set
				// to GONE and takes no space. Only a number of 5 or more characters is masked
				// here; anything shorter, or null, shows "----".
				zhizhaoNumber = ServiceLocator.merchantInfo.getLicenseNo();
				if (zhizhaoNumber != null && zhizhaoNumber.length() > 4) {
					zhizhaoNumber = zhizhaoNumber.substring(0, 4) + "******"
							+ zhizhaoNumber.substring(zhizhaoNumber.length() - 2,
									zhizhaoNumber.length());
				} else {
					zhizhaoNumber = "----";
				}
				zhizhaoText.setText(zhizhaoNumber);
			} else {
				zhizhaoLayout.setVisibility(View.GONE);
			}
			
			// The home button is hidden unless the status is exactly "1". INVISIBLE keeps its
			// space, so the header layout does not shift.
			if (!ServiceLocator.merchantInfo.getStatus().equals("1") || ServiceLocator.merchantInfo.getStatus() == null) {
				homeLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			// 用户名
			String loginName = ServiceLocator.cardInfo.getTerminalId();

			// Without merchant info, the terminal id serves as the login name, and the next lines
			// use the card fields in the merchant fields' place.
			maskedLoginName = loginName.substring(0, 4) + "******"
					+ loginName.substring(loginName.length() - 2, loginName.length());
			// The phone row is masked from the same terminal id, so it shows the same text as the
			// login name row.
			String phone = ServiceLocator.cardInfo.getTerminalId();// 手机号
			maskedPhone = phone.substring(0, 4) + "******"
					+ phone.substring(phone.length() - 2, phone.length());
			// The transaction type is masked with the same three length bands as the merchant ID
			// number, with null checked first.
			String idNo = ServiceLocator.cardInfo.getTransType();
			// 身份证号掩码显示
			if (idNo == null)
				maskedIdNo = "";
			else if (4 < idNo.length() && idNo.length() < 15)
				maskedIdNo = "******" + idNo.substring(idNo.length() - 4, idNo.length());
			else if (idNo.length() <= 4)
				maskedIdNo = idNo;
			else
				maskedIdNo = idNo.substring(0, 6) + "******"
						+ idNo.substring(idNo.length() - 4, idNo.length()) + "";
			
			// The merchant id carries the status code here, with the same three codes and styling
			// as the merchant branch.
			if (ServiceLocator.cardInfo.getMerchantId().equals("0")) {
				statusText.setText("账号正在审核中....");
				// 设置状态背景
				statusIcon.setImageResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_user_icon_check_ing"));
				statusText.setTextColor(Color.rgb(0xdb,0x2c,0x09));
			}else if (ServiceLocator.cardInfo.getMerchantId().equals("1")) {
				statusIcon.setImageResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_user_icon_check_over"));
				statusText.setText("账号已通过审核....");
				statusText.setTextColor(Color.rgb(0x00,0x99,0x33));
			}else if (ServiceLocator.cardInfo.getMerchantId().equals("2")) {
				// 设置状态背景
				statusIcon.setImageResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_user_icon_check_ing"));
				statusText.setText("账号认证失败  ");
				statusText.setTextColor(Color.rgb(0xa6,0xa6,0xa6));
			}
			
			// 营业执照号
			if ("1".equals(ServiceLocator.cardInfo.getAccountNumber())) {
				// Comparing with "1".equals means a null account number just hides the row instead
				// of throwing.
				zhizhaoNumber = ServiceLocator.cardInfo.getCurrency();
				// A licence number of 4 characters or more is masked with the 4-plus-2 pattern;
				// a shorter or null one is replaced by "------".
				if (zhizhaoNumber != null && zhizhaoNumber.length() >= 4) {
					zhizhaoNumber = zhizhaoNumber.substring(0, 4) + "******"
							+ zhizhaoNumber.substring(zhizhaoNumber.length() - 2,
									zhizhaoNumber.length());
				} else {
					zhizhaoNumber = "------";
				}
				zhizhaoText.setText(zhizhaoNumber);
			} else {
				zhizhaoLayout.setVisibility(View.GONE);
			}
			// Same home-button rule as the merchant branch, keyed on the merchant id.
			if (!ServiceLocator.cardInfo.getMerchantId().equals("1") ||ServiceLocator.cardInfo.getMerchantId() == null) {
				homeLayout.setVisibility(View.INVISIBLE);
			}
		}

		// Written after either branch, so each row gets its masked value, or "" if none was set.
		maskedLoginNameText.setText(maskedLoginName);
		maskedPhoneText.setText(maskedPhone);
		maskedIdNoText.setText(maskedIdNo);
		// 退出登录按钮
		logoutButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		logoutButton.setOnClickListener(this);
	}

	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * terminates the application.
	 */
	long lastBackPressTime = 0;

	boolean active = true;

	/**
	 * 手机返回按钮处理
	 */
	@Override
	public void onBackPressed() {
		// With merchant info: isUpdate opens MainActivity, status "1" does the normal back, and
		// any other status needs a double press to exit. Without merchant info: isUpdate forces a
		// new login, and otherwise a double press exits.
		if (ServiceLocator.merchantInfo != null) {
			if (isUpdate) {
                this.startActivity(new Intent(this, MainActivity.class));
                finish();
			} else {
				if (ServiceLocator.merchantInfo.getStatus().equals("1")) {
					super.onBackPressed();
				} else {
					// Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and
					// stores 10000. A press at 11500 (difference 1500) terminates; a press at
					// 12500 instead shows the toast again and restarts the window.
					if (System.currentTimeMillis() - lastBackPressTime > 2000) {
						lastBackPressTime = System.currentTimeMillis();
						DialogHelper.showToast("再按一次退出应用");
					} else{
						((MyApplication) getApplication()).onTerminate();
					}
						
				}
			}
		}else{
			if (isUpdate) {
				DialogHelper.showToast("为确保账户安全，请重新登录");
				Intent i = new Intent(this, BpDysjLoginActivity.class);
				startActivity(i);
				finish();
			} else {
					if (System.currentTimeMillis() - lastBackPressTime > 2000) {
						lastBackPressTime = System.currentTimeMillis();
						DialogHelper.showToast("再按一次退出应用");
					} else{
					   ((MyApplication) getApplication()).onTerminate();
					}
				}
		}
	}

	/**
	 * Public and false by default. When true, back leaves for the main or login page instead of
	 * asking for a double press.
	 */
	public boolean isUpdate = false;

	/**
	 * onClick() - 处理按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Logout blanks the "uu" and "mm" entries in "uu_and_mm" before opening the login page.
		if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"bt_dysj_next")) {
			// 清空登录名和密码，退出账号
			SharedPreferences sp = AppGlobals.appContext.getSharedPreferences("uu_and_mm",
					MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("uu", "");
			edit.putString("mm", "");
			// commit writes synchronously, so the blanked values are stored before the login page
			// starts.
			edit.commit();
			// 跳转到登录页面
			Intent i = new Intent(AppGlobals.currentActivity, BpDysjLoginActivity.class);
			AppGlobals.currentActivity.startActivity(i);
			AppGlobals.currentActivity.finish();
			// The main activity is finished as well when one is registered, along with this page.
			if (AppGlobals.mainActivity != null) {
				AppGlobals.mainActivity.finish();
			}
		} else if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "ib_dycf_shouye")) {
			// The home button reuses the back-press rules, including the double-press exit.
			onBackPressed();
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "re_dysj_help")){
			startActivity(new Intent(this, AboutActivity.class));
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "re_dysj_jilu")){
			// As the home screen's order tile: page "1" of a fresh list.
			if (XmlResponseHandler.allOrderInfos.size() > 0) {
				// The shared order list is emptied before page "1" is requested, so the enquiry
				// starts from an empty list.
				XmlResponseHandler.allOrderInfos.clear();
			}
			// The request object is not kept, so any work it does starts from its constructor,
			// using the login KSN.
			new EnquiryListRequest(AppGlobals.ksn, "1");
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "re_zhuangtai")){
			startActivity(new Intent(this, UserInfoActivity.class));
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "re_dysj_changeps")){
			Intent intent = new Intent(this,BpDysjChangePsActivity.class);
			// The change-password page receives "xg" set to "1".
			intent.putExtra("xg", "1");
			startActivity(intent);
		}
	}

	/**
	 * onCreate() - 执行初始化操作
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android throws an AndroidRuntimeException if a window
		// feature is requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"layout", "dysj_activity_usercenter"));
		// 初始一些值
		AppGlobals.currentActivity = this;
		// Logout reads its preferences through AppGlobals.appContext, which is this activity from
		// here on.
		AppGlobals.appContext = this;
		AppGlobals.orderActivity = this;

		// Added on every creation, so each instance of this page is kept in the shared activity
		// list.
		AppGlobals.activityList.add(this);
		// 初始化UI组件
		initViews();
	}

	/**
	 * onResume() - 处理应用程序回复后的状态
	 */
	@Override
	protected void onResume() {
		// Re-pointing the globals after returning from another page makes helpers that use
		// currentActivity, such as logout, act on this page again.
		super.onResume();
		// 设置全局变量
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.orderActivity = this;
	}
}
