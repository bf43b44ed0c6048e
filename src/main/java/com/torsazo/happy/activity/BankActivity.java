/*
 * Lists bank names for the user to pick from, sorted in Chinese reading order and indexed by a
 * side bar. onCreate records this activity in AppGlobals, sets the back label from the isMer
 * extra, and creates a BankListRequest with AppGlobals.ksn. initViews builds the sorted list from
 * AppGlobals.bankNames. A tap stores the chosen name in AppGlobals.pendingData and the matching
 * AppGlobals.bankNos entry in AppGlobals.pendingUrl, then finishes.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.zft.view.SideBar;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.BankListRequest;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.PinyinListAdapter;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BankActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private LinearLayout backLayout;
	TextView backText;

	/**
	 * Holds the sorted copy that the adapter shows; row positions index into this list, not into
	 * AppGlobals.bankNames.
	 */
	ArrayList bankList = new ArrayList();

	/**
	 * Orders strings by collation keys from the default locale's Collator, so Chinese names sort
	 * by the collator's rules rather than by raw char values.
	 */
	public class CollatorComparator implements Comparator {
		Collator collator = Collator.getInstance();

		@Override
		public int compare(Object strA, Object strB) {
			return compare((String) strA, (String) strB);
		}
		
		/**
		 * Names must be non-empty, because substring(0, 1) throws on an empty string. The whole
		 * string is replaced, not just its first char: "重庆银行" and "重庆农商" both become "冲庆" and
		 * compare equal. Collections.sort is stable, so the two keep their original relative
		 * order.
		 */
		public int compare(String strA, String strB) {
			// 多音字开头时换成同音字，使排序按正确读音进行
			if (strA.substring(0, 1).equals("重")) {
				strA = "冲庆";
			} else if (strA.substring(0, 1).equals("长")) {
				strA = "常沙";
			}
			if (strB.substring(0, 1).equals("重")) {
				strB = "冲庆";
			} else if (strB.substring(0, 1).equals("长")) {
				strB = "常沙";
			}
			CollationKey cAKey = collator.getCollationKey(strA);
			CollationKey cBKey = collator.getCollationKey(strB);
			return cAKey.compareTo(cBKey);
		}
	}

	public void initViews() {
		ListView contacts = (ListView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"myListView"));
		// Copies the shared list before sorting so AppGlobals.bankNames keeps its order, which
		// onItemClick relies on for index lookup.
		bankList.addAll(AppGlobals.bankNames);
		Collections.sort(bankList, new CollatorComparator());
		contacts.setAdapter(new PinyinListAdapter(this, bankList));
		contacts.setOnItemClickListener(this);

		SideBar sidebar = (SideBar) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"sideBar"));
		sidebar.setVisibility(View.VISIBLE);
		sidebar.setListView(contacts);

	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.activityList.add(this);
		setContentView(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "layout", "kht_bank_activity"));
		backLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "ib_dycf_shouye"));
		backText = (TextView)backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "back_text"));
		if (getIntent().getBooleanExtra("isMer", false)) {
			backText.setText("注册");
		} else {
			backText.setText("开通收款");
		}
		backLayout.setOnClickListener(this);
		
		
		String operationList = AppGlobals.ksn;
		BankListRequest loader = new BankListRequest(this, operationList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's tag must hold an Integer that indexes the sorted bankList.
		String key = (String) bankList.get((Integer) view.getTag());
		AppGlobals.pendingData = key;
		// Maps back to the unsorted position, since bankNos runs parallel to bankNames;
		// duplicate names resolve to the first match.
		int i = AppGlobals.bankNames.indexOf(key);

		AppGlobals.pendingUrl = (String) AppGlobals.bankNos.get(i);
		finish();
	}
}
