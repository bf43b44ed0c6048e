/*
 * Takes a withdrawal amount in yuan and starts a fee query for it. A text watcher limits the input
 * to two decimals and refuses a leading dot. On "next", an amount above 2 is saved with two
 * decimals, and the merchant card and batch number go into the transaction globals. The amount is
 * then converted to a whole-fen string and passed to a new FeeQueryRequest while a loading dialog
 * shows. The screen records itself as AppGlobals.signActivity so the result screen can finish it.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.FeeQueryRequest;
import com.lanvilio.umspay.other.ServiceLocator;

import java.util.Locale;

public class BpDysjTakeMoneyActivity extends Activity implements
		OnClickListener {
	private Button nextButton;
	private EditText amountInput;
	private LinearLayout homeLayout;
	TextView backText;

	private void initViews() {
		amountInput = (EditText) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"et_dysj_cardmima"));
		amountInput.addTextChangedListener(new TextWatcher() {
			// Keeps at most two digits after the decimal point and rejects a leading dot
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				// A dot in first place clears the whole entry. A third decimal digit is removed:
				// "12.345" has its dot at 2, and 6 - 2 - 1 = 3 > 2, so index 5 is deleted, leaving
				// "12.34".
				if (posDot >= 0) {
					if (posDot == 0) {
						s.delete(0, temp.length());
					} else if (temp.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
					}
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
		nextButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);

		homeLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "ib_dycf_shouye"));
		backText = (TextView) homeLayout.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"back_text"));
		backText.setText("主页");
		homeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next")) {
			if (amountInput.getText().toString().length() < 1) {
				Toast.makeText(AppGlobals.currentActivity,
						"请输入金额", Toast.LENGTH_SHORT).show();
			} else {
				Double money = Double.valueOf(amountInput.getText()
						.toString());
				// Stores the amount with two decimals, which always contains a ".", e.g.
				// 12.5 gives "12.50". The conversion below relies on that dot.
				AppGlobals.transAmount = String.format(Locale.US, "%.2f", money);
				// Amounts of 2 or less are refused. transAmount has already been overwritten by
				// this point, even for a refused amount.
				if (money <= 2) {
					Toast.makeText(AppGlobals.currentActivity,
							"取款金额不能低于2元", Toast.LENGTH_SHORT).show();
				} else {
					AppGlobals.transactionLabel = "转入卡卡号： "
							+ ServiceLocator.merchantInfo.getCardNumber();
					AppGlobals.transType = "100003";
					// The account name field takes the merchant's batch number, which is also the
					// last argument of the fee query.
					AppGlobals.accountNumber = ServiceLocator.merchantInfo.getCardNumber();
					AppGlobals.accountName = ServiceLocator.merchantInfo.getBatchNo();
					String date = CommonUtil.currentTimestamp();

					DialogHelper.showLoading("正在查询手续费");

					// Converts the amount in yuan to a string of fen
					String transAmount = null;
					// Converts the two-decimal yuan string to fen. When the integer part is "0",
					// the value is multiplied by 100 and cut at the dot, so "0.50" becomes 50.0
					// and then "50".
					if (AppGlobals.transAmount
							.substring(0, AppGlobals.transAmount.indexOf("."))
							.equals("0")) {
						transAmount = Double.valueOf(AppGlobals.transAmount)
								* 100 + "";
						transAmount = transAmount.substring(0,
								transAmount.indexOf("."));
					} else {
						// For other amounts the dot is removed when exactly two decimals follow
						// it, so "12.50" becomes "1250" fen.
						transAmount = AppGlobals.transAmount.substring(
								AppGlobals.transAmount.indexOf("."),
								AppGlobals.transAmount.length());
						if (transAmount.length() != 3) {
							transAmount = AppGlobals.transAmount.replace(".", "")
									+ "0";
						} else {
							transAmount = AppGlobals.transAmount.replace(".", "");
						}
					}

					// Arguments in order: ksn, transaction type, amount in fen, merchant card
					// number, current timestamp, batch number. The loading dialog opened above
					// stays up while the query runs.
					new FeeQueryRequest(
							AppGlobals.ksn, AppGlobals.transType,
							transAmount, ServiceLocator.merchantInfo.getCardNumber(),
							date, ServiceLocator.merchantInfo.getBatchNo());

				}
			}
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "ib_dycf_shouye")) {
			// The home area works the same as the back key.
			onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "layout",
				"dysj_activity_takemoney"));
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		// Registered as signActivity so BpDysjPayResultActivity's back button can finish this
		// screen along with the rest of the flow.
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
