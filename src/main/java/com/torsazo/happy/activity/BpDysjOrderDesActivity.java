/*
 * Shows the details of one order, read only from ServiceLocator.orderResponse, which must be set
 * before this activity starts. initView fills seven text views and colours the status by its exact
 * text. It also builds a description whose first line depends on which order fields are present.
 * The back layout returns to the previous screen, which the back text labels as the order list.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.ServiceLocator;

/**
 * 订单详情
 */
public class BpDysjOrderDesActivity extends Activity implements View.OnClickListener {
	private LinearLayout backLayout;
	/**
	 * The back label is looked up inside backLayout rather than the whole window.
	 */
	TextView backTextView;
	private TextView orderNoView;
	private TextView amountView;
	private TextView statusView;
	private TextView timeView;
	private TextView typeView;
	private TextView descriptionView;
	private TextView cardView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "dysj_activity_orderdes"));
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		
		AppGlobals.activityList.add(BpDysjOrderDesActivity.this);

		initView();
	}

	/**
	 * getMac and getRespDescription must be non-null, because equals is called on them. Each view
	 * is filled from the getter written beside it; the view names do not say which field they
	 * show, so change a mapping by its getter.
	 */
	private void initView() {
		backLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "ib_dycf_shouye"));
		backTextView = (TextView) backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "back_text"));
		backTextView.setText("订单列表");
		backLayout.setOnClickListener(this);
		orderNoView = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "tv_dysj_guishu1"));
		amountView = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","tv_dysj_guishu2"));
		statusView = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","tv_dysj_guishu3"));
		timeView = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","tv_dysj_guishu4"));
		typeView = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","tv_dysj_guishu5"));
		descriptionView = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","tv_dysj_guishu6"));
		cardView = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","tv_dysj_guishu7"));
		orderNoView.setText(ServiceLocator.orderResponse.getAccountName());
		// The amount is formatted by AppGlobals.formatAmount and wrapped in the currency sign and
		// unit.
		amountView.setText("￥"+AppGlobals.formatAmount(ServiceLocator.orderResponse.getAmount())+"元");
		statusView.setText(ServiceLocator.orderResponse.getMac());
		 // Only the exact text "支付成功" turns the status green (#009933); any other text shows red
		 // (#db2c09).
		 if(ServiceLocator.orderResponse.getMac().equals("支付成功")){
			 statusView.setTextColor(Color.parseColor("#009933"));
		 }else{
			 statusView.setTextColor(Color.parseColor("#db2c09"));
		 }
		timeView.setText(ServiceLocator.orderResponse.getCardNo());
		typeView.setText(CommonUtil.formatDateTime(ServiceLocator.orderResponse.getOrderTime()));
		cardView.setText(ServiceLocator.orderResponse.getRespDescription());
		// The first matching case sets the prefix. A non-empty idCard gives the card line, plus a
		// name line from getPhone unless that is empty or the text "null". Otherwise a non-empty
		// userName gives the recharge-number line, and "代收款" gives "实时消费"; else it stays empty.
		String des = "";
		if(ServiceLocator.orderResponse.getIdCard()!=null&&!ServiceLocator.orderResponse.getIdCard().equals("")){
			des = "转入卡号："+ServiceLocator.orderResponse.getIdCard()+"\n";
			if(ServiceLocator.orderResponse.getPhone()!=null&&!ServiceLocator.orderResponse.getPhone().equals("")&&!ServiceLocator.orderResponse.getPhone().equals("null")){
				des+="转入卡姓名："+ServiceLocator.orderResponse.getPhone()+"\n";
			}
		}else if(ServiceLocator.orderResponse.getUserName()!=null&&!ServiceLocator.orderResponse.getUserName().equals("")){
			des = "充值号码："+ServiceLocator.orderResponse.getUserName()+"\n";
		}else if(ServiceLocator.orderResponse.getRespDescription().equals("代收款")){
			des = "实时消费\n";
		}
		// A null misc value shows the system-error text after the prefix instead of the order's
		// own message.
		if(ServiceLocator.orderResponse.getMisc()==null){
			descriptionView.setText(des+"系统错误！");
		}else{
			descriptionView.setText(des+ServiceLocator.orderResponse.getMisc());
		}
	}
	@Override
	public void onClick(View v) {
	    // super.onBackPressed closes this screen the same way the back key would.
	    if (v
				.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye")) {
			super.onBackPressed();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-point the shared globals at this screen when it returns to the front.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}

}
