/*
 * Confirmation screen shown after an application succeeds. It registers itself in AppGlobals as
 * the current and order activity. It offers a button to MainActivity, which finishes this screen,
 * and a button to BpLdswPhotoAuthActivity with extra "title" set to 1. Pressing back twice within
 * 1.5 seconds ends the whole process.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;

public class BpLdswApplyGRSucessActivity extends Activity implements View.OnClickListener{
	
	private Button tomainButton, shirenButton;
	
	private void initViews()
	{
		tomainButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_tomain"));
		shirenButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_shiren"));
		tomainButton.setOnClickListener(this);
		shirenButton.setOnClickListener(this);
	}
	
	/**
	 * Starts at zero, so the first back press always shows the toast.
	 */
	long lastBackPressTime = 0;

	public void onBackPressed()
	{
		// E.g. a press at t and another at t+1000 ms kills the process, while a second press at
		// t+2000 ms shows the toast again and resets the timer.
		if (System.currentTimeMillis() - this.lastBackPressTime > 1500L)
		{
			this.lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(AppGlobals.currentActivity, "再按一次退出应用！", Toast.LENGTH_LONG).show();
		}else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	
	}
	
	public void onClick(View view)
	{
		if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_tomain")){
			// Going to MainActivity finishes this screen, while the photo-auth button below leaves
			// it on the stack.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_shiren")){
			Intent intent = new Intent(this,BpLdswPhotoAuthActivity.class);
			intent.putExtra("title", 1);
			startActivity(intent);
		}
	}


	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "ldsw_activity_applaysucess"));
		AppGlobals.currentActivity = this;  
		AppGlobals.appContext = this;
		AppGlobals.orderActivity = this;
		AppGlobals.activityList.add(this);
		initViews();
	}

	
	protected void onResume()
	{
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.orderActivity = this;
	}

	
	
	public BpLdswApplyGRSucessActivity()
	{

	}
	


}
