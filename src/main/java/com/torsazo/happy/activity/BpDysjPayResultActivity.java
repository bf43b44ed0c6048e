/*
 * Shows the result of the transaction held in ServiceLocator.userInfo and, after a success, leads
 * on to an electronic signature. onCreate loads the layout, records this screen in AppGlobals and
 * calls initViews, which fills every label from userInfo and picks the success or failure layout
 * from the response code. On success the back key only shows a reminder and the "next" button
 * opens a SignatureDialog. On failure a back button finishes the other screens that AppGlobals
 * tracks, then this one. onCreate and onResume set AppGlobals.appContext to this screen, and
 * showCSDialog builds its dialog from that context.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.SignatureDialog;
import com.lanvilio.umspay.other.ServiceLocator;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;

public class BpDysjPayResultActivity extends Activity implements OnClickListener{
	private TextView statusText, messageText, orderIdText, orderDateText,
			orderDescText, amountText, cardNumberText, attributionText,
			orderSubText, orderExtraText,orderField6Text,orderField7Text,orderField8Text,orderField9Text,feeText;
	private Button backButton, nextButton;
	private RelativeLayout signLayout,feeArea;
	private TextView expandText;
	private LinearLayout detailLayout;
	private RelativeLayout expandLayout;
	public SignatureDialog writePadDialog ;
	/**
	 * True while the detail block is folded. Each tap on expandLayout flips it: a tap while it is
	 * true shows detailLayout and sets it false, and the next tap hides the block again.
	 */
	boolean expanded = true;
	
	/**
	 * Must run after setContentView, because each view is found by resolving its id name through
	 * CommonUtil.getStaticIntField. All of its text comes from the shared ServiceLocator.userInfo,
	 * so that object has to be filled before this screen starts.
	 */
	private void initViews() {
		expandLayout=(RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "re_zankai"));
		expandLayout.setOnClickListener(this);
		expandText=(TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_zkorsq"));
		detailLayout=(LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ll_fournumber"));
		backButton=(Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_fanhui"));
		backButton.setOnClickListener(this);
		nextButton=(Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);
		signLayout = (RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "re_qianm"));
		orderField6Text=(TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order6"));
		orderField7Text=(TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order7"));
		orderField8Text=(TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order8"));
		orderField9Text=(TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order9"));
		attributionText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_guishu11"));
		attributionText.setText(AppGlobals.getTransTypeName(ServiceLocator.userInfo.getTransType()));
		amountText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_guishu1"));
		amountText.setText("￥ "+ AppGlobals.formatAmount(ServiceLocator.userInfo.getAmount())+"元");
		orderIdText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order1"));
		orderIdText.setText(ServiceLocator.userInfo.getOrderId());
		orderDateText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order2"));
		orderDateText.setText(ServiceLocator.userInfo.getOrderDate());
		cardNumberText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order3"));
		if(ServiceLocator.userInfo.getCardNumber()!=null){
			String card = ServiceLocator.userInfo.getCardNumber();
			// Masks the card number by length. A 10-character number "6222021234" becomes
			// "******1234", and a 16-character "6222021234567890" becomes "622202******7890". A
			// number of four characters or fewer falls into neither branch and is shown as it is.
			if(4<card.length()&&card.length()<15){
				card = "******"+card.substring(card.length()-4, card.length());
			}
			else if(card.length()>=15){
				card = card.substring(0, 6)+"******"+card.substring(card.length()-4, card.length());
			}
			cardNumberText.setText(card);
		}
		else{
			cardNumberText.setText("");
		}
		statusText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order4"));
		messageText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order0"));
		// Only the exact code "0000" counts as success; any other code takes the failure branch.
		// The code must not be null, because equals is called on it.
		if (ServiceLocator.userInfo.getResponseCode().equals("0000")) {
			statusText.setText("交易成功");
			statusText.setTextColor(Color.parseColor("#009933"));
			messageText.setText(AppGlobals.transactionLabel);
			expandLayout.setVisibility(View.VISIBLE);
			signLayout.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			orderField6Text.setText(ServiceLocator.userInfo.getOrderField6());
			orderField7Text.setText(ServiceLocator.userInfo.getOrderField7());
			orderField8Text.setText(ServiceLocator.userInfo.getOrderField8());
			orderField9Text.setText(ServiceLocator.userInfo.getOrderField9());
			// Saves userInfo.toString() under ksn + signatureKey in the preferences file
			// named by userMobileKey. This happens only for successful transactions.
			SharedPreferences setting = getSharedPreferences(
					AppGlobals.userMobileKey, Context.MODE_PRIVATE);
			String text = ServiceLocator.userInfo.toString();
			setting.edit().putString(AppGlobals.ksn+AppGlobals.signatureKey, text).commit();
	    }else{
			signLayout.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			expandLayout.setVisibility(View.GONE);
	    	statusText.setText("交易失败");
			// A message that is null, empty or the literal text "null" is replaced by a generic
			// system-error line, so the word "null" never reaches the screen.
			if(ServiceLocator.userInfo.getResponseMessage()!=null&&!ServiceLocator.userInfo.getResponseMessage().equals("")&&!ServiceLocator.userInfo.getResponseMessage().equals("null")){
				messageText.setText(AppGlobals.transactionLabel+"\n"+ServiceLocator.userInfo.getResponseMessage());
			}
			else{
				messageText.setText(AppGlobals.transactionLabel+"\n"+"系统错误!!");
			}
		}
		orderDescText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order5"));
		// A null transaction time leaves the label empty rather than passing null to
		// CommonUtil.formatDateTime.
		if (ServiceLocator.userInfo.getTransTime()!= null) {
			orderDescText.setText(CommonUtil.formatDateTime(ServiceLocator.userInfo.getTransTime()));
		} else {
			orderDescText.setText("");
		}
		orderSubText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order111"));
		orderSubText.setText(ServiceLocator.userInfo.getOrderSub());
		orderExtraText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order222"));
		orderExtraText.setText(ServiceLocator.userInfo.getOrderExtra());

		feeArea=(RelativeLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "fee_area"));
		
		// The fee row is hidden only for null, "" or exactly "0". A fee string such as "0.00"
		// still shows the row.
		if(ServiceLocator.userInfo.getFee()!=null&&!ServiceLocator.userInfo.getFee().equals("0")&&!ServiceLocator.userInfo.getFee().equals("")){
			feeArea.setVisibility(View.VISIBLE);
			// feeText is looked up only in this branch, so it stays null whenever the fee row is
			// hidden.
			feeText=(TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_order_fee"));
			feeText.setText("￥"+AppGlobals.formatAmount(ServiceLocator.userInfo.getFee())+"元");
		}
		else{
			feeArea.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The back key closes the screen only after a failed transaction. After a success it shows
		// a toast asking for the electronic signature and stays put.
		if(!ServiceLocator.userInfo.getResponseCode().equals("0000")){
			AppGlobals.currentActivity.finish();
		}else{
			Toast.makeText(AppGlobals.currentActivity, "请进行电子签名,交易有保障。", Toast.LENGTH_SHORT).show();
			}
	}
	@Override
	public void onClick(View v){
		if (v.getId() ==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "re_zankai")) {
			if (expanded == true) {
				expanded = false;
				detailLayout.setVisibility(View.VISIBLE);
				expandText.setText("收   起");
			} else {
				expanded = true;
				detailLayout.setVisibility(View.GONE);
				expandText.setText("展开全部");
			}
		}else if (v.getId() ==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next")) {
			showCSDialog();
		}else if (v.getId() ==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_fanhui")) {
			// Finishes each screen of the flow that other activities stored in AppGlobals and that
			// is still set. BpDysjTakeMoneyActivity stores itself as signActivity and
			// BpDysjPhoneActivity as resultActivity. This screen finishes last, through
			// currentActivity.
			if(AppGlobals.signActivity != null){
				AppGlobals.signActivity.finish();
			}
			if(AppGlobals.cardActivity != null){
				AppGlobals.cardActivity.finish();
			}
			if(AppGlobals.pinActivity != null){
				AppGlobals.pinActivity.finish();
			}
			if(AppGlobals.resultActivity != null){
				AppGlobals.resultActivity.finish();
			}
			if(AppGlobals.receiptActivity != null){
				AppGlobals.receiptActivity.finish();
			}
			AppGlobals.currentActivity.finish();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "dysj_activity_result"));
		// Sets the shared globals before initViews and before any dialog, since both onBackPressed
		// and showCSDialog read currentActivity or appContext.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.activityList.add(this);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sets the globals again when the screen comes back to the front, so a screen opened above
		// it does not leave them pointing elsewhere.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}
	public void showCSDialog() {
		// The dialog can't be cancelled by the back key or by a touch outside it. The cancel
		// listener only dismisses it if something cancels it in code.
		writePadDialog = new SignatureDialog(AppGlobals.appContext,
				CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style", "mydialog"), 0);
		writePadDialog.setCanceledOnTouchOutside(false);
		writePadDialog.setCancelable(false);
		writePadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				writePadDialog.dismiss();
			}
		});
		writePadDialog.show();
	}
}
