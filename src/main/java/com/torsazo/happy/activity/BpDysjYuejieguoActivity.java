/*
 * Displays a balance enquiry result and then closes the enquiry flow. initViews fills every view
 * once during onCreate, and the bank name also picks the logo through setBankLogo. The home link,
 * the Next button and the back key all finish the same two screens. These are
 * AppGlobals.currentActivity, which this screen sets to itself, and AppGlobals.receiptActivity,
 * which the enquiry screen sets and this screen leaves unchanged.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilio.umspay.other.ServiceLocator;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;

/**
 * Shows the balance enquiry result. Card number, bank name and balance are all read from
 * ServiceLocator.balanceEnquiryResult when the views are created.
 */
public class BpDysjYuejieguoActivity extends Activity implements View.OnClickListener{
	private TextView cardnumber;
	private LinearLayout backLayout;
	TextView backText;
	private TextView bankname;
	private TextView balanceText;
	/**
	 * Shows the same formatted balance as balanceText.
	 */
	private TextView currentBalanceText;
	private ImageView iv_touxiang1;
	private Button nextButton;

	/**
	 * ServiceLocator.balanceEnquiryResult must already hold a result before this screen is
	 * created, because every getter is called on it here.
	 */
	private void initViews(){
		//得到主页
		backLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye"));
		backText =(TextView) backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "back_text"));
		backText.setText("主页");
		backLayout.setOnClickListener(this);
		
		//得到动态视图
		cardnumber = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_banknumber"));
		bankname = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_bankname"));
		// The bank name is read twice, once for the label and once to choose the logo.
		bankname.setText(ServiceLocator.balanceEnquiryResult.getBankName());
		iv_touxiang1 = (ImageView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "iv_touxiang1"));
		setBankLogo(ServiceLocator.balanceEnquiryResult.getBankName());
		cardnumber.setText(ServiceLocator.balanceEnquiryResult.getCardNumber());
		balanceText = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_guishu1"));
		// The balance passes through AppGlobals.formatAmount and is shown with the ￥ prefix and
		// the 元 suffix.
		balanceText.setText("￥ "+AppGlobals.formatAmount(ServiceLocator.balanceEnquiryResult.getBalance()) +"元");
		currentBalanceText = (TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_dangq"));
		currentBalanceText.setText("￥ "+AppGlobals.formatAmount(ServiceLocator.balanceEnquiryResult.getBalance()) +"元");	
		nextButton = (Button) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);	
	}

	/**
	 * Checks run in a fixed order and the first substring found wins; e.g. "中国工商银行" contains "工商"
	 * and gets the gs logo. A name that matches no entry gets the default logo.
	 */
	private void setBankLogo(String name) {
		if (name.indexOf("光大")!=-1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_gd"));
		} else if (name.indexOf("工商") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_gs"));	
		} else if (name.indexOf("华夏") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_hx"));
		} else if (name.indexOf("建设") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_js"));
		} else if (name.indexOf("交通") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_jt"));
		} else if (name.indexOf("民生") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_ms"));
		} else if (name.indexOf("农业") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_ny"));
		} else if (name.indexOf("平安") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_pa"));
		} else if (name.indexOf("浦发") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_pf"));
		} else if (name.indexOf("深圳发展") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_sf"));
		} else if (name.indexOf("上海银行") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_sh"));
		} else if (name.indexOf("兴业") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_xy"));
		} else if (name.indexOf("邮政") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_yz"));
		} else if (name.indexOf("中国银行") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_zg"));
		} else if (name.indexOf("招商") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_zs"));
		} else if (name.indexOf("中信") != -1) {
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_zx"));
		} else {		
			iv_touxiang1.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "drawable", "dysj_card_list_logo_default"));	
		}
		
	}
	
	/**
	 * Does not call super; both registered screens are finished instead of only this one.
	 */
	public void onBackPressed() {
		AppGlobals.currentActivity.finish();
		AppGlobals.receiptActivity.finish();
	}
	
	/**
	 * Both buttons behave the same: this screen and the enquiry screen are finished together.
	 */
	public void onClick(View view){
		if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye")){
			AppGlobals.currentActivity.finish();
			AppGlobals.receiptActivity.finish();
		}else if (view.getId()==CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next")){
			AppGlobals.currentActivity.finish();
			AppGlobals.receiptActivity.finish();
		}
		
	}
	
	/**
	 * Does not register itself as receiptActivity, so that reference still points at the enquiry
	 * screen when a button is pressed.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "dysj_activity_yuejieguo"));
		AppGlobals.currentActivity = this;  
		AppGlobals.appContext = this;
		initViews();
	}
	
	/**
	 * Restores the global references after another screen has overwritten them.
	 */
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
	}
}
