/*
 * Login screen that checks a user name and a password before creating a LoginRequest. The password
 * comes from a custom keypad dialog opened from a button, not from the system keyboard. Whether
 * the apply button or the forgot-password link shows depends on ServiceLocator.orderInfo and
 * AppGlobals.needRefresh. Leaving the app takes two back presses within two seconds.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.LoginRequest;
import com.lanvilio.umspay.other.ServiceLocator;

/**
 * 登录界面
 */
public class BpDysjLoginActivity extends Activity implements View.OnClickListener {
	private Button nextButton;
	private EditText usernameEdit;
	private Button applyButton;
	private TextView forgetPasswordView;
	private Button passwordButton;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
	 * the first press always show it.
	 */
	long lastBackPressTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
			"layout", "dysj_activity_userlogin"));

		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;

		AppGlobals.activityList.add(BpDysjLoginActivity.this);

		initView();
	}

	public void initView() {

		applyButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "bt_dysj_apply"));
		applyButton.setOnClickListener(BpDysjLoginActivity.this);
	
		forgetPasswordView = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "forgetpassword"));
		forgetPasswordView.setOnClickListener(BpDysjLoginActivity.this);
		//是否需要申请
		if(ServiceLocator.orderInfo!=null){
			if(ServiceLocator.orderInfo.getResponseCode().equals("9003")||ServiceLocator.orderInfo.getTraceNo()!=null){
				applyButton.setVisibility(View.GONE);
				forgetPasswordView.setVisibility(View.VISIBLE);
			}else{
				applyButton.setVisibility(View.VISIBLE);
				forgetPasswordView.setVisibility(View.GONE);
			}
		}else if(AppGlobals.needRefresh){
			applyButton.setVisibility(View.GONE);
		}else{
			applyButton.setVisibility(View.VISIBLE);
		}
		
		nextButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "bt_dysj_next"));
		nextButton.setOnClickListener(BpDysjLoginActivity.this);

		usernameEdit = (EditText) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
			"et_dysj_username"));
		
		
		// The password field is a Button whose text the keypad dialog fills in; validation below
		// reads that text.
		passwordButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
			"et_dysj_pass"));
		passwordButton.setOnClickListener(BpDysjLoginActivity.this);
	}
	//再按一次退出应用
	@Override
	public void onBackPressed() {
		// Example: presses at 10000 ms and 11500 ms differ by 1500, not over 2000, so the app
		// exits. A press at 13000 ms after 10000 ms differs by 3000, so the hint shows again and
		// the time is reset.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			DialogHelper.showToast("再按一次退出应用");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
			((MyApplication) getApplication()).onTerminate();
		}
	}

	@Override
	public void onClick(View view) {
		// Each click looks the ids up by name again and compares them with the clicked view's id.
		if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_apply")) {
			startActivity(new Intent(BpDysjLoginActivity.this,BpDysjApplyActivity.class));
		}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next")) {
			// Checks run in order and stop at the first failure with a toast: empty user name,
			// user name under 11 characters, empty password, password under 6 characters. For
			// example, "1381234567" (10 characters) gets the format message.
			if(usernameEdit.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if(usernameEdit.getText().toString().length()<11) {
				Toast.makeText(AppGlobals.currentActivity, "用户名格式不正确", Toast.LENGTH_SHORT).show();
			}else if(passwordButton.getText().toString().equals("")) {
				Toast.makeText(AppGlobals.currentActivity, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if(passwordButton.getText().toString().length()<6) {
				Toast.makeText(AppGlobals.currentActivity, "密码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
					// A login is only attempted when network info is available. The new
					// LoginRequest gets the ksn, user name, password and "OK" and is not kept, so
					// only its constructor runs here.
					if (DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
					new LoginRequest(AppGlobals.ksn, usernameEdit.getText().toString(), passwordButton.getText().toString(), "OK");
				} else {
					Toast.makeText(AppGlobals.currentActivity,"您的手机当前无可用网络信号",Toast.LENGTH_LONG).show();
				}
			}
		}else if(view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_pass")) {
                // The encryption flag is set before the keypad opens, and the soft keyboard is
                // hidden so input comes only from the dialog. The dialog targets this same button,
                // with a 12-character limit and a 6–12 hint.
                AppGlobals.useEncryption = true;
                final InputMethodManager imm = (InputMethodManager)AppGlobals.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordButton.getWindowToken(), 0);

                CommonUtil.showInputDialog(AppGlobals.currentActivity, AppGlobals.currentActivity.findViewById(CommonUtil.getStaticIntField(
                        CommonUtil.resourceClassName, "id", "et_dysj_pass")), CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
                        "id", "et_dysj_pass"), 12, true, null, null, "6-12位密码",  CommonUtil.getStaticIntField(
                        CommonUtil.resourceClassName, "style", "upomp_bypay_MyDialog"), CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
                        "layout", "upomp_bypay_keyboard_dialog"));
		}else if(view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "forgetpassword")){
			// The change-password screen is opened with the extra "xg" set to "0".
			Intent intent = new Intent (AppGlobals.currentActivity,BpDysjChangePsActivity.class);
			intent.putExtra("xg", "0");
			AppGlobals.currentActivity.startActivity(intent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-point the shared globals at this screen when it returns to the front.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}

	

}
