/*
 * Screen that reports a choice to the activity that started it. Both buttons finish it with result
 * code 22, with extra "opt" set to "1" for apply and "0" for back.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvilio.umspay.other.CommonUtil;

public class PersonalPhotoActivity extends Activity implements
		View.OnClickListener {
	private Button applyButton;
	private Button backButton;
	/**
	 * Created in onCreate before bindViews, so they exist before any click fills and returns them.
	 */
	private Intent resultIntent;
	private Bundle resultBundle;

	private void bindViews() {
		this.applyButton = ((Button) this.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"bt_dysj_apply")));
		this.backButton = ((Button) this.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"bt_dysj_fh")));
		this.applyButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	public void onClick(View view) {
		// applyButton
		if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_apply")) {
			this.resultBundle.putString("opt", "1");
			this.resultIntent.putExtras(this.resultBundle);
			// Both buttons use code 22, so callers must read "opt" to tell apply from back.
			this.setResult(22, this.resultIntent);
			this.finish();

			// backButton
		} else if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_fh")) {
			this.resultBundle.putString("opt", "0");
			this.resultIntent.putExtras(this.resultBundle);
			this.setResult(22, this.resultIntent);
			this.finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "layout", "personal_photo"));
		this.resultIntent = new Intent();
		this.resultBundle = new Bundle();

		bindViews();
	}
}
