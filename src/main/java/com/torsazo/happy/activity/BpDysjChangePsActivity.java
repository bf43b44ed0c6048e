/*
 * Collects a phone number, a settlement account name, a settlement card number and a new password
 * entered twice, and checks them in a fixed order before building a FindPasswordRequest when a
 * network is available. When the launching intent's "xg" extra is "1", an old-password field is
 * shown. Its value is then checked against a password stored DES-encrypted and Base64-encoded in
 * SharedPreferences before the request is built. The password fields are buttons whose text is
 * filled through CommonUtil's input dialog rather than typed into EditTexts. onCreate and onResume
 * both publish this activity into AppGlobals so shared helpers work against it.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.Base64;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.FindPasswordRequest;

import java.io.UnsupportedEncodingException;

public class BpDysjChangePsActivity extends Activity implements View.OnClickListener{
	
	TextView backText;
	private EditText phoneEdit,settleNameEdit,settleCardEdit;
	private Button oldPasswordButton,newPasswordButton,confirmPasswordButton,nextButton;
	
	private LinearLayout backLayout;
	/**
	 * Copied from the "xg" intent extra in onCreate before initViews runs. The value "1" turns on
	 * the old-password field and its extra checks; both initViews and the next-button branch call
	 * equals on it directly.
	 */
	private String modeFlag;
	/**
	 * Every view id is resolved by name through CommonUtil.getStaticIntField against
	 * CommonUtil.resourceClassName, so the names here must match the layout's resource names.
	 */
	private void initViews(){
		backLayout = (LinearLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id","ib_dycf_shouye"));
		backText = (TextView)backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id","back_text"));
		backText.setText("\u8fd4\u56de");
		backLayout.setOnClickListener(this);
		
		phoneEdit = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_phone"));
		settleNameEdit = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_settlename"));
		settleCardEdit = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_settleno"));
		
		newPasswordButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_xinmima"));
		newPasswordButton.setOnClickListener(this);
		confirmPasswordButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_suermima"));
		confirmPasswordButton.setOnClickListener(this);
		nextButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);
		oldPasswordButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_ysinmima"));
		oldPasswordButton.setOnClickListener(this);
		// The old-password button is only ever made visible here; otherwise its visibility comes
		// from the layout.
		if(modeFlag.equals("1")){
			oldPasswordButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		// This is a separate if, not part of the chain below, so after going back the remaining id
		// checks still run, though none of them match the back layout.
		if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye")){
			super.onBackPressed();
		}
		if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_suermima")){
			// The three password branches differ only in which view id they pass. Each raises the
			// encryption flag, hides the soft keyboard, then hands CommonUtil.showInputDialog the
			// tapped view, its id, a limit of 12, a hint, and the dialog style and keyboard
			// layout.
			AppGlobals.useEncryption = true;
			((InputMethodManager)AppGlobals.appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(confirmPasswordButton.getWindowToken(), 0);
			CommonUtil.showInputDialog(AppGlobals.currentActivity,AppGlobals.currentActivity.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_suermima")),CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_suermima"),12,true,null,null
				,"6-12\u4f4d\u5bc6\u7801",CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style", "upomp_bypay_MyDialog"),
			        	CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout","upomp_bypay_keyboard_dialog"));
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_xinmima")){
			AppGlobals.useEncryption = true;
			((InputMethodManager)AppGlobals.appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(newPasswordButton.getWindowToken(), 0);
			CommonUtil.showInputDialog(AppGlobals.currentActivity,AppGlobals.currentActivity.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_xinmima")),CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_xinmima"),12,true,null,null
				,"6-12\u4f4d\u5bc6\u7801",CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style", "upomp_bypay_MyDialog"),
			        	CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout","upomp_bypay_keyboard_dialog"));
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_ysinmima")){
			AppGlobals.useEncryption = true;
			((InputMethodManager)AppGlobals.appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(newPasswordButton.getWindowToken(), 0);
			CommonUtil.showInputDialog(AppGlobals.currentActivity,AppGlobals.currentActivity.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_ysinmima")),CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_ysinmima"),12,true,null,null
				,"6-12\u4f4d\u5bc6\u7801",CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style", "upomp_bypay_MyDialog"),
			        	CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout","upomp_bypay_keyboard_dialog"));
		}
		else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next")){
			// The passwords are read from the buttons' text, which the input dialog fills in.
			String phone = phoneEdit.getText().toString(),settleName = settleNameEdit.getText().toString(),settleCard = settleCardEdit.getText().toString();
			String oldPassword = oldPasswordButton.getText().toString(),newPassword = newPasswordButton.getText().toString(),confirmPassword = confirmPasswordButton.getText().toString();
			// Checks run in order and stop at the first failure, each showing one toast: phone
			// empty or not exactly 11 characters, name empty, card empty or under 3 characters,
			// new password under 6, then new and confirm differing. A 10-digit phone stops at the
			// second check even if every other field is empty.
			if(phone.equals("")){
				Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			} else if(phone.length() != 11){
				Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
			}else if(settleName.equals("")){
				Toast.makeText(this, "\u7ed3\u7b97\u8d26\u6237\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else if(settleCard.equals("")){
				Toast.makeText(this, "\u7ed3\u7b97\u94f6\u884c\u5361\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else if(settleCard.length() < 3){
				Toast.makeText(this, "\u7ed3\u7b97\u94f6\u884c\u5361\u53f7\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
			}else if(newPassword.length() < 6){
				Toast.makeText(this, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
			}else if(!newPassword.equals(confirmPassword)){
				Toast.makeText(this, "\u4e24\u6b21\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
			}else {
				// Old-password mode adds three more checks after the common ones: length of at
				// least 6, different from the new password, and equal to the stored password.
				if (modeFlag.equals("1")) {
					if (oldPassword.length() < 6) {
						Toast.makeText(this, "\u539f\u59cb\u5bc6\u7801\u957f\u5ea6\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
						return;
					}
					if (oldPassword.equals(newPassword)) {
						Toast.makeText(this, "\u65b0\u5bc6\u7801\u4e0e\u539f\u59cb\u5bc6\u7801\u4e0d\u80fd\u4e00\u81f4", Toast.LENGTH_SHORT).show();
						return;
					}
					
					SharedPreferences sharedPreferences = 
							 AppGlobals.currentActivity.getSharedPreferences(
									 AppGlobals.userMobileKey, Context.MODE_PRIVATE);
					 // With nothing stored, savedPassword stays "" and the comparison below always
					 // fails, because by then oldPassword has at least 6 characters.
					 String savedPassword =sharedPreferences.getString(AppGlobals.mobileKey, "");
					 if(savedPassword!=null &&!savedPassword.equals("") ){
						 try {
							// The stored value is Base64-decoded, DES-decrypted with the fixed key
							// bytes and read as UTF-8. If UTF-8 were unsupported, the
							// still-encoded string would be kept and compared.
							savedPassword = new String(CommonUtil.decryptDes(Base64.decodeString(savedPassword,0), "REPLACE_WITH_24_BYTE_KEY".getBytes()),"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						 
					 }
					if (!oldPassword.equals(savedPassword)) {
						Toast.makeText(this, "\u539f\u59cb\u5bc6\u7801\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
						return;
					}
				} 
				// The request is built only when DialogHelper reports network info. The object is
				// not stored, and this activity does not close itself here.
				if(DialogHelper.getNetworkInfo(this)!=null){
					new FindPasswordRequest(AppGlobals.ksn, phone, settleName, settleCard, newPassword);
				}else{
					Toast.makeText(this, "\u5f53\u524d\u65e0\u53ef\u7528\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "dysj_activity_changgeps"));
		// Both globals are set here and again in onResume, so helpers that use
		// AppGlobals.currentActivity, such as the input dialog above, act on whichever instance is
		// in front.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.activityList.add(this);
		Intent intent = getIntent();
		modeFlag = intent.getStringExtra("xg");
		initViews();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}

	
}
