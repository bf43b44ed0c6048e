/*
 * Offers a choice between a personal application and a merchant application, a link to the service
 * agreement, and a back area labelled for login. initViews finds each view by a named id and makes
 * this activity the listener for all four. onClick compares the clicked id against the same names
 * and starts the matching screen. The activity points AppGlobals.currentActivity and appContext at
 * itself in onCreate and onResume, adds itself to AppGlobals.activityList, and removes itself on
 * destroy.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;

public class BpDysjApplyActivity extends Activity implements OnClickListener {

	private RelativeLayout merchantLayout;
	private RelativeLayout personalLayout;
	private LinearLayout backLayout;
	TextView backText;
	TextView agreementText;
	private void initViews() {
		personalLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"re_dysj_geren"));
		personalLayout.setOnClickListener(this);
		merchantLayout = (RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"re_dysj_merchant"));
		merchantLayout.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "ib_dycf_shouye"));
		backText = (TextView) backLayout.findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "back_text"));
		backText.setText("登录");
		backLayout.setOnClickListener(this);
		agreementText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_xieyi"));
		agreementText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// One Intent serves every branch: its target class is set only in the branch that matches,
		// and the back branch never uses it.
		Intent intent = new Intent();
		if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
						"re_dysj_merchant")) {
			// Starts through AppGlobals.currentActivity, which onResume resets to this activity,
			// so after the user returns from another screen it points here again.
			intent.setClass(AppGlobals.currentActivity, BpDysjApplyMERActivity.class);
			AppGlobals.currentActivity.startActivity(intent);
		}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
						"re_dysj_geren")) {
			intent.setClass(AppGlobals.currentActivity, BpDysjApplyGRActivity.class);
			AppGlobals.currentActivity.startActivity(intent);
		}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
						"tv_dysj_xieyi")) {
			intent.setClass(AppGlobals.currentActivity, ServiceAgreementActivity.class);
			AppGlobals.currentActivity.startActivity(intent);
		}else if (view.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
				"ib_dycf_shouye")) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "layout",
				"dysj_activity_applyuser"));
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		// Added to the shared list every onCreate and taken out in onDestroy.
		AppGlobals.activityList.add(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add in onCreate so that a destroyed instance does not stay in the shared
		// list.
		AppGlobals.activityList.remove(this);
	}

}
