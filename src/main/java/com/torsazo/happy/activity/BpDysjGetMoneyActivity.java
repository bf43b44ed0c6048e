/*
 * Shows the merchant name and accepts an amount that a text watcher trims to two decimal places.
 * On the next button it stores the amount in AppGlobals with transaction type "100000" and starts
 * BpDysjPayActivity. The values travel through AppGlobals, not through intent extras.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.ServiceLocator;

public class BpDysjGetMoneyActivity extends Activity implements View.OnClickListener{

	private Button nextButton;
	private EditText amountEdit;
	private TextView merchantNameText;
	TextView backText;
	private LinearLayout backLayout;
	
	private void initViews(){
		
		merchantNameText = (TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_merchantname"));
		// ServiceLocator.merchantInfo must already be set when this screen is created.
		merchantNameText.setText(ServiceLocator.merchantInfo.getMerchantName());
		amountEdit = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima"));
		amountEdit.addTextChangedListener(new TextWatcher(){
			
			// Clears a leading dot and keeps at most two decimal places
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				
				int posDot = temp.indexOf(".");
				   if (posDot < 0) return;
				   // Input such as ".5" has posDot 0, so the whole text is cleared, not just the
				   // dot.
				   if (posDot == 0) {s.delete(0, temp.length()); return; }
				   // Worked example: "1.234" has posDot 1 and three digits after it, so delete(4,
				   // 5) drops the trailing 4, leaving "1.23". Editing s re-enters
				   // afterTextChanged, which then finds two decimals and stops.
				   if (temp.length() - posDot - 1 > 2)
				   {
				    s.delete(posDot + 3, posDot + 4);
				   }				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			  int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			  int count) {
				
			}
		});
		nextButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);
		backLayout = (LinearLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye"));
		backText = (TextView)backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "back_text"));
		backText.setText("\u4e3b\u9875");
		backLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next")){
			// Empty text is rejected before parsing. Values below 0.01, such as "0" or "0.00", get
			// the second toast instead.
			if(amountEdit.getText().toString().length() < 1){
				Toast.makeText(AppGlobals.currentActivity, "\u8bf7\u8f93\u5165\u91d1\u989d", Toast.LENGTH_SHORT).show();
			}else if(Double.valueOf(amountEdit.getText().toString()) < 0.01){
				Toast.makeText(AppGlobals.currentActivity, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u91d1\u989d", Toast.LENGTH_SHORT).show();
			}else{
				// The raw text is stored unformatted, so "5" stays "5" rather than "5.00".
				AppGlobals.transAmount = amountEdit.getText().toString();
				AppGlobals.transactionLabel = "\u5b9e\u65f6\u6d88\u8d39";
				AppGlobals.transType = "100000";
				Intent intent = new Intent();
				intent.setClass(AppGlobals.currentActivity, BpDysjPayActivity.class);
				AppGlobals.currentActivity.startActivity(intent);
			}
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye")){
			super.onBackPressed();
		}
		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "dysj_activity_getmoney"));
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		// signActivity is set here and again in onResume, alongside currentActivity and
		// appContext.
		AppGlobals.signActivity = this;
		AppGlobals.activityList.add(this);
		initViews();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.signActivity = this;
	}
}
