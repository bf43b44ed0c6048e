/*
 * Read-only list of banks shown under the credit card repayment title. Each name becomes a one-key
 * map, shown in the bankname view of bank_itemxy through a SimpleAdapter. It shares the
 * ums_sustainbanklist layout with the transfer list but hides its re_vorg section. The back bar
 * and the back key finish the activity, and onCreate and onResume publish it in AppGlobals.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SustainBankListXY extends Activity implements
		View.OnClickListener {
	TextView backText;
	private LinearLayout backLayout;
	/**
	 * One row per entry in this order; any note inside a name is shown as part of the row text.
	 */
	String[] bankNames = { "招商银行（通道暂时关闭）", "民生银行", "中信银行", "光大银行", "平安银行",
			"兴业银行", "浦发银行", "上海银行", "华夏银行", "宁波银行", "中国银行", "工商银行（深圳）",
			"农业银行（深圳）", "东亚银行", "广发银行" };
	private ListView bankListView;
	private String[] itemKeys = { "icon" };
	/**
	 * Evaluated at construction, before onCreate, so CommonUtil.resourceClassName must be set by
	 * then.
	 */
	private int[] itemViewIds = { CommonUtil.getStaticIntField(
			CommonUtil.resourceClassName, "id", "bankname") };

	private ArrayList buildBankItems() {
		ArrayList items = new ArrayList();
		// Stops at bankNames.length, so the 15 names give 15 rows.
		for (int i = 0;;i++) {
			if (i >= this.bankNames.length)
				return items;
			HashMap item = new HashMap();
			item.put("icon", this.bankNames[i]);
			items.add(item);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onClick(View view) {
		if (view.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "ib_dycf_shouye"))
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"layout", "ums_sustainbanklist"));
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		backLayout = (LinearLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"ib_dycf_shouye"));
		backText = (TextView) backLayout.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"back_text"));
		backText.setText("信用卡还款");
		backLayout.setOnClickListener(this);

		this.orgLayout = ((RelativeLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"re_vorg")));
		// GONE, unlike INVISIBLE, removes the section from layout so it takes no space.
		this.orgLayout.setVisibility(View.GONE);

		bankListView = (ListView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "lv_search"));
		SimpleAdapter adapter = new SimpleAdapter(this,
				buildBankItems(), CommonUtil.getStaticIntField(
						CommonUtil.resourceClassName, "layout", "bank_itemxy"),
				itemKeys, itemViewIds);
		bankListView.setAdapter(adapter);
	}

	private RelativeLayout orgLayout;

	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}
}
