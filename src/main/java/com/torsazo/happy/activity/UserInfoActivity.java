/*
 * Shows the merchant's account details, with card, ID, licence and personal-name values partly
 * masked. onCreate sets the layout, wires the back control to finish the activity and then calls
 * showUserInfo. showUserInfo must run after setContentView because it looks up all its views
 * there. When the shared static ServiceLocator.merchantInfo is set it supplies the values;
 * otherwise ServiceLocator.cardInfo fills the same account type, status, name, card, ID and
 * licence fields.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.ServiceLocator;

public class UserInfoActivity extends Activity {
	
	LinearLayout backButton;
	TextView accountTypeView;
	TextView authStatusView;
	TextView nameView;
	TextView bankView;
	TextView idNoView;
	TextView zhizhaoNoView;
	RelativeLayout zhizhaoLayout;
	
	
	/**
	 * Binds the seven views first and then picks a data source. Every text set afterwards is
	 * either a fixed label or a masked copy of a source value.
	 */
	private void showUserInfo(){
		accountTypeView=(TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "user_info_account_type"));
		authStatusView=(TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "user_info_auth_status"));
		nameView=(TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "user_info_name"));
		bankView=(TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "user_info_bank"));
		idNoView=(TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "user_info_idno"));
		zhizhaoNoView=(TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "user_info_zhizhao_no"));
		zhizhaoLayout=(RelativeLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "user_info_zhizhao"));
		
		String cardNo;
		String idCardNo;
		String personalName;
		String licenseNo;
		
		// merchantInfo takes precedence. When it is null, the else branch reads four getters of
		// ServiceLocator.cardInfo into the same locals.
		if (ServiceLocator.merchantInfo!=null){
			    
				personalName=ServiceLocator.merchantInfo.getName();
				cardNo=ServiceLocator.merchantInfo.getCardNo();
				idCardNo=ServiceLocator.merchantInfo.getIdNo();
				licenseNo=ServiceLocator.merchantInfo.getLicenseNo();
				
				// A null or empty card number is shown as six dashes instead of leaving the field
				// blank.
				if (cardNo!=null && !cardNo.equals("")){
				// A card number of 5 to 14 characters keeps only its last four digits, e.g.
				// "12345678" becomes "******5678". A length of 1 to 4 is shown unmasked.
				if (4<cardNo.length() && cardNo.length()<15){
					cardNo="******"+cardNo.substring(cardNo.length() - 4, cardNo.length());
				}else if(cardNo.length()>=15){
					// 15 or more keeps the first six and last four, e.g. 16 digits
					// "6222021234567890" become "622202******7890".
					cardNo=cardNo.substring(0, 6)+"******"+cardNo.substring(cardNo.length() - 4, cardNo.length());
				}}else{
					cardNo="------";
					}
				
				bankView.setText(cardNo);
				// Keeps the first four and last two characters, so idCardNo must be at least four
				// characters long; a null one leaves the field empty.
				if (idCardNo!=null){
				// The masked ID always has twelve asterisks, whatever its length, e.g.
				// "ABCDEFGHIJ" becomes "ABCD************IJ".
				idNoView.setText(idCardNo.substring(0,4)+"************"+idCardNo.substring(idCardNo.length()-2, idCardNo.length()));
				}
				
				// Account type "1" gets the corporate labels and a visible licence row. Any other
				// value takes the personal branch. Both getAccountType() and getAuthStatus() have
				// equals called on their result, so neither may return null.
				if (ServiceLocator.merchantInfo.getAccountType().equals("1")){	
					zhizhaoLayout.setVisibility(View.VISIBLE);
					accountTypeView.setText("对公账户");
					// Auth status "1" is shown in green as verified; any other value is shown in
					// grey as pending.
					if (ServiceLocator.merchantInfo.getAuthStatus().equals("1")){
						authStatusView.setText("已认证");
						authStatusView.setTextColor(Color.parseColor("#008800"));
					}else{
						authStatusView.setText("认证中");
						authStatusView.setTextColor(Color.parseColor("#666666"));
					}
					nameView.setText(personalName);
					// With exactly four characters the head and tail overlap: "ABCD" becomes
					// "ABCD******CD". A longer value such as "ABCDEFGH" becomes "ABCD******GH".
					if (licenseNo!=null && licenseNo.length()>=4){
					zhizhaoNoView.setText(licenseNo.substring(0,4)+"******"+licenseNo.substring(licenseNo.length()-2, licenseNo.length()));
					}else{
					zhizhaoNoView.setText("------");	
					}
				}else{
					// Personal accounts hide the licence row entirely, so zhizhaoNoView is left
					// unset.
					zhizhaoLayout.setVisibility(View.GONE);
					accountTypeView.setText("个人账户");
					if (ServiceLocator.merchantInfo.getAuthStatus().equals("1")){
						authStatusView.setText("已认证");
						authStatusView.setTextColor(Color.parseColor("#008800"));
					}else{
						authStatusView.setText("认证中");
						authStatusView.setTextColor(Color.parseColor("#666666"));
					}
					// Only the first character is replaced, e.g. "ABC" becomes "*BC", and a
					// one-character name becomes just "*".
					if (personalName!=null && !personalName.equals("")){
						nameView.setText("*"+personalName.substring(1,personalName.length()));	
					}else{
						nameView.setText("------");
					}
					
				}
			
			
		}else{
			    
				personalName=ServiceLocator.cardInfo.getTransId();
				cardNo=ServiceLocator.cardInfo.getTransAmount();
				idCardNo=ServiceLocator.cardInfo.getTransType();
				licenseNo=ServiceLocator.cardInfo.getCurrency();
				
				// Here cardNo.length() is called without a null check, so this path expects a
				// non-null value. Values of up to four characters are shown unmasked.
				if (4<cardNo.length() && cardNo.length()<15){
					cardNo="******"+cardNo.substring(cardNo.length() - 4, cardNo.length());
				}else if(cardNo.length()>=15){
					cardNo=cardNo.substring(0, 6)+"******"+cardNo.substring(cardNo.length() - 4, cardNo.length());
				}
				
				bankView.setText(cardNo);
				if (idCardNo!=null){
				// This path keeps only the first two characters before the asterisks, so idCardNo
				// needs at least two characters.
				idNoView.setText(idCardNo.substring(0,2)+"************"+idCardNo.substring(idCardNo.length()-2, idCardNo.length()));
				}
				
				// Without merchantInfo the screen always shows the corporate layout with a pending
				// status.
				zhizhaoLayout.setVisibility(View.VISIBLE);
					accountTypeView.setText("对公账户");
					authStatusView.setText("认证中");
					authStatusView.setTextColor(Color.parseColor("#666666"));
					nameView.setText(personalName);
					if (licenseNo!=null && licenseNo.length()>=4){
					zhizhaoNoView.setText(licenseNo.substring(0,4)+"******"+licenseNo.substring(licenseNo.length()-2, licenseNo.length()));
					}else{
					zhizhaoNoView.setText("------");	
					}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout", "usercenter_info"));
		backButton=(LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "ib_dycf_shouye"));
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Runs after setContentView, so the view lookups inside showUserInfo can resolve against
		// the inflated layout.
		showUserInfo();
		
		
	}

}
