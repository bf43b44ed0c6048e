/*
 * Read-only list of banks shown under the transfer title. buildBankItems turns three parallel
 * arrays into maps, and a SimpleAdapter binds each map's keys to row views of bank_item. The back
 * bar and the back key both finish the activity; onCreate and onResume publish it in AppGlobals.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SustainBankList extends Activity implements View.OnClickListener {
	TextView backText;
	private LinearLayout backLayout;
	/**
	 * A "1" puts the drawable under "title" for the ig_xin view; any other value leaves the key
	 * out, and SimpleAdapter then leaves that view unbound.
	 */
	String[] titleFlags = { "1", "1", "1", "1", "1", "1", "1", "1", "1", "1",
			"1", "1" };
	/**
	 * Same rule as titleFlags, for the "goto" key and the ig_jie view.
	 */
	String[] gotoFlags = { "1", "1", "1", "1", "1", "1", "1", "1", "1", "1",
			"1", "1" };
	String[] bankNames = { "招商银行", "交通银行", "上海银行", "浦发银行", "兴业银行", "中信银行",
			"光大银行", "华夏银行", "民生银行", "广发银行", "平安银行", "农商银行" };
	private ListView bankListView;
	private String[] itemKeys = { "icon", "title", "goto" };
	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so
	 * CommonUtil.resourceClassName must be set by then; order matches itemKeys: icon to bankname,
	 * title to ig_xin, goto to ig_jie.
	 */
	private int[] itemViewIds = {
			CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
					"bankname"),
			CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
					"ig_xin"),
			CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id",
					"ig_jie") };

	private ArrayList buildBankItems() {
		ArrayList items = new ArrayList();
		for (int i = 0;; i++) {
			// The bound is titleFlags.length, but bankNames and gotoFlags are read at the same
			// index, so all three arrays must be at least that long; with 12 entries each, 12 rows
			// result.
			if (i >= this.titleFlags.length)
				return items;
			HashMap item = new HashMap();
			item.put("icon", this.bankNames[i]);
			if (this.titleFlags[i].equals("1"))
				item.put("title", Integer.valueOf(CommonUtil
						.getStaticIntField(CommonUtil.resourceClassName,
								"drawable", "banklist_select1")));
			if (this.gotoFlags[i].equals("1"))
				item.put("goto", Integer.valueOf(CommonUtil
						.getStaticIntField(CommonUtil.resourceClassName,
								"drawable", "banklist_select1")));
			items.add(item);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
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
		backText.setText("转账汇款");
		backLayout.setOnClickListener(this);
		bankListView = (ListView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "lv_search"));
		SimpleAdapter adapter = new SimpleAdapter(this,
				buildBankItems(), CommonUtil.getStaticIntField(
						CommonUtil.resourceClassName, "layout", "bank_item"),
				itemKeys, itemViewIds);
		bankListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}
}
