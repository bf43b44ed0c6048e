/*
 * Collects a target card number, payee name and transfer amount. On the next button it saves the
 * card number for auto-complete and sends a FeeQueryRequest with type "100003" and the amount in
 * fen. The card number can also come from a swipe: the swipe button gets a CSwiperController from
 * MyApplication and requests the reader's KSN, which is checked against AppGlobals.ksn before the
 * swiper starts with a timestamp-based number. onDecodeCompleted then writes the masked PAN into
 * the card field. Reader callbacks drive the shared DialogHelper wait dialog, and each terminal
 * callback calls releaseSwiper, so another swipe must fetch a fresh controller.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbpos.cswiper.CSwiperController;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.FeeQueryRequest;
import com.lanvilio.umspay.other.RsaSigner;

import java.util.HashMap;
import java.util.Locale;

public class BpDysjKakaActivity extends Activity implements View.OnClickListener,CSwiperController.CSwiperStateChangedListener,SwiperCancleCallBack{

	TextView backText,sustainText;
	private AutoCompleteTextView cardNumberInput;
	private EditText payeeNameEdit,amountEdit;
	private Button nextButton;
	private LinearLayout backLayout;
	/**
	 * Becomes null after releaseSwiper; the swipe button assigns it again from app before use.
	 */
	CSwiperController swiperController;
	private MyApplication app;
	/**
	 * Set in onGetKsnCompleted to the current timestamp plus "80", passed through RsaSigner's hex
	 * conversion in both directions.
	 */
	private String randomNumber;
	private void initViews(){
		cardNumberInput = (AutoCompleteTextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_sjnumber"));
		
		
		SharedPreferences prefs;
		// This is the card number saved by the last accepted transfer under prefs "userkaka", key
		// "kaka". When present it becomes the only auto-complete suggestion; the empty default
		// adds no adapter.
		prefs = AppGlobals.currentActivity.getSharedPreferences("userkaka",Context.MODE_PRIVATE);
		String savedCardNumber = prefs.getString("kaka", "");
		if(savedCardNumber.length()>0){
			String[] suggestions = {savedCardNumber}; 
		       ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1, suggestions);
		       cardNumberInput.setAdapter(adapter);
		}
		payeeNameEdit = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_user"));
		amountEdit = (EditText)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_dysj_cardmima"));
		amountEdit.addTextChangedListener(new TextWatcher(){
			
			// Clears a leading dot and keeps at most two decimal places
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				
				int posDot = temp.indexOf(".");
				   if (posDot < 0) return;
				   if (posDot == 0) {s.delete(0, temp.length()); return; }
				   // Only one character is deleted per call. Pasting "3.1415" removes the '1' at
				   // index 4 to give "3.145", and that edit re-enters the watcher, which removes
				   // the '5' to give "3.14".
				   if (temp.length() - posDot - 1 > 2)
				   {
				    s.delete(posDot + 3, posDot + 4);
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
		nextButton = (Button)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next"));
		nextButton.setOnClickListener(this);
		findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_shuaka")).setOnClickListener(this);
		backLayout = (LinearLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_dycf_shouye"));
		backText = (TextView)backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "back_text"));
		backText.setText("\u4e3b\u9875");
		backLayout.setOnClickListener(this);
		sustainText = (TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_sustain"));
		sustainText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_next")){
			// Checks run in order and stop at the first failure: card number empty, card number
			// under 15 characters, payee name empty, amount empty.
			if(cardNumberInput.getText().toString().equals("")){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u8f6c\u5165\u94f6\u884c\u5361\u5361\u53f7", Toast.LENGTH_SHORT).show();
			}else if(cardNumberInput.getText().toString().length() < 15){
				Toast.makeText(this, "\u94f6\u884c\u5361\u5361\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
			}else if(payeeNameEdit.getText().toString().length() < 1){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u6536\u6b3e\u4eba\u59d3\u540d", Toast.LENGTH_SHORT).show();
			}else if(amountEdit.getText().toString().length() < 1){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u8f6c\u8d26\u91d1\u989d", Toast.LENGTH_SHORT).show();
			}else{
				Double amount = Double.valueOf(amountEdit.getText().toString());
				// Locale.US guarantees a dot separator, which the fen conversion below searches
				// for; "12.5" becomes "12.50". The formatted value is stored before the minimum
				// check, so it is kept even when the amount is rejected.
				AppGlobals.transAmount = String.format(Locale.US, "%.2f", amount);
				// Amounts of 2 or less are rejected, so 2.00 fails and 2.01 passes.
				if(amount<=2){
					Toast.makeText(AppGlobals.currentActivity, "\u8f6c\u8d26\u91d1\u989d\u987b\u9ad8\u4e8e2\u5143", Toast.LENGTH_SHORT).show();
				}else{
					AppGlobals.transactionLabel = "\u8f6c\u5165\u5361\u5361\u53f7\uff1a "+cardNumberInput.getText().toString()+"\n"+"\u6301\u5361\u4eba\u59d3\u540d\uff1a "+payeeNameEdit.getText().toString();
					AppGlobals.transType = "100003";
					AppGlobals.accountNumber = cardNumberInput.getText().toString();
					AppGlobals.accountName = payeeNameEdit.getText().toString();
					SharedPreferences.Editor editor;
					SharedPreferences prefs;
					prefs = AppGlobals.appContext.getSharedPreferences("userkaka",Context.MODE_PRIVATE);
					editor = prefs.edit();
					editor.putString("kaka", cardNumberInput.getText().toString());
					// The saved card number becomes the auto-complete suggestion in initViews the
					// next time this screen is created.
					editor.commit();
					String reservedTime = CommonUtil.currentTimestamp();
					DialogHelper.showLoading("\u6b63\u5728\u67e5\u8be2\u624b\u7eed\u8d39");
					String amountInFen = "";
					// transAmount has two decimals here because of the %.2f format. Amounts under
					// 1 are multiplied: "0.50" gives 50.0, and the text before the dot is "50".
					// Other amounts just drop the dot: "12.50" has fraction ".50" of length 3,
					// giving "1250". The append-zero branch covers a one-digit fraction such as
					// ".5".
					if(AppGlobals.transAmount.substring(0, AppGlobals.transAmount.indexOf(".")).equals("0")){
						Double fen = Double.valueOf(AppGlobals.transAmount) *100;
						String fenText = fen+"";
						amountInFen = fenText.substring(0, fenText.indexOf("."));
					}else{
						String fraction = AppGlobals.transAmount.substring(AppGlobals.transAmount.indexOf("."),AppGlobals.transAmount.length());
						if(fraction.length() != 3){
							amountInFen = AppGlobals.transAmount.replace(".", "")+"0";
						}else{
							amountInFen = AppGlobals.transAmount.replace(".", "");
						}
						
					}
					// The request is constructed and not stored. The loading dialog shown above is
					// not dismissed anywhere in this class.
					new FeeQueryRequest(AppGlobals.ksn, AppGlobals.transType, ""+amountInFen,AppGlobals.accountNumber, reservedTime, AppGlobals.accountName);
				}
			}
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id","ib_dycf_shouye")){
			super.onBackPressed();
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "tv_dysj_sustain")){
			Intent intent = new Intent();
			intent.setClass(AppGlobals.currentActivity, SustainBankList.class);
			AppGlobals.currentActivity.startActivity(intent);
		}
		else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "bt_dysj_shuaka")){
			// The controller is fetched again because releaseSwiper may have nulled it.
			// Device-change detection and the call-state service are restarted along with it.
			swiperController = app.getMySwiperControl(this);
	        swiperController.setDetectDeviceChange(true);
	        app.startCallStateService();
	        // show wait dialog
			if (DialogHelper.waitDialog == null) DialogHelper.showWaitDialog("\u6b63\u5728\u68c0\u6d4b\u5237\u5361\u5668", this);
			else DialogHelper.waitDialog.setMessage("\u6b63\u5728\u68c0\u6d4b\u5237\u5361\u5668");
	        // The KSN is requested only from an idle controller; otherwise the wait dialog stays
	        // up and nothing else starts here.
	        if (swiperController.getCSwiperState() == CSwiperController.CSwiperControllerState.STATE_IDLE)
	        {
	            swiperController.getCSwiperKsn();
	        }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "dysj_activity_kaka"));
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.cardActivity = this;
		AppGlobals.activityList.add(this);
		// getApplicationContext is cast to MyApplication, so the application class must be
		// MyApplication.
		app = (MyApplication)getApplicationContext();
		swiperController = app.getMySwiperControl(this);
        swiperController.setDetectDeviceChange(true);
        app.startCallStateService();
		initViews();
		
	}
	@Override
	public void onApduResponseReceived(String response) {
		
	}

	@Override
	public void onBatchApduResponseReceived(HashMap responses) {
		
	}

	@Override
	public void onCancle() {
		// Only a controller that is recording is stopped; in any other state it is left as it is.
		if (swiperController != null && swiperController.getCSwiperState()
				== CSwiperController.CSwiperControllerState.STATE_RECORDING){
			swiperController.stopCSwiper();
		}
	}

	/**
	 * Reuses the wait dialog opened by the earlier swipe callbacks and changes only its message.
	 */
	@Override
	public void onCardSwipeDetected() {
		// show processing dialog
		DialogHelper.waitDialog.setMessage("\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u5019");
	}

	@Override
	public void onDecodeCompleted(HashMap<String, String> decodeData) {
		// dismiss wait dialog
		DialogHelper.dismissWaitDialog();
		// The reader is released before the result is used. The masked PAN goes straight into the
		// card field, where the 15-character check on next still applies.
		releaseSwiper();
		String pan = decodeData.get("maskedPAN");
		cardNumberInput.setText(pan);
	}

	@Override
	public void onDecodeError(CSwiperController.DecodeResult decodeResult) {
		DialogHelper.dismissWaitDialog();
		DialogHelper.showToast("\u5237\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
		releaseSwiper();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check is needed because a terminal callback may already have released and
		// nulled the controller.
		if (swiperController != null) {
			releaseSwiper();
			swiperController = null;
		}
	}
	@Override
	public void onDevicePlugged() {
		// show verfiying deivce dialog
		if (DialogHelper.waitDialog == null) DialogHelper.showWaitDialog("\u6b63\u5728\u9a8c\u8bc1\u5237\u5361\u5668", this);
			else DialogHelper.waitDialog.setMessage("\u6b63\u5728\u9a8c\u8bc1\u5237\u5361\u5668");
	}

	@Override
	public void onDeviceUnplugged() {
		// Unplugging releases the reader, so a new swipe needs the swipe button again.
		releaseSwiper();
		// show waiting for swiper dialog.
		if (DialogHelper.waitDialog == null) DialogHelper.showWaitDialog("\u8bf7\u63d2\u5165\u60a8\u7684\u5237\u5361\u5668", this);
			else DialogHelper.waitDialog.setMessage("\u8bf7\u63d2\u5165\u60a8\u7684\u5237\u5361\u5668");
	}

	@Override
	public void onError(int errorCode, String message) {
		String error = "";
		// Codes -1 through -10 map to fixed messages. Any other code is shown as its number, so
		// errorCode 7 yields a toast of "7 " followed by message.
		if(errorCode == -1){
			error = "\u9519\u8bef";
		}else if(errorCode == -2){
			error = "\u65e0\u6cd5\u542f\u52a8";
		}else if(errorCode == -3){
			error = "\u83b7\u53d6\u8bbe\u5907\u7f16\u53f7\u5931\u8d25";
		}else if(errorCode == -4){
			error = "\u83b7\u53d6\u56fa\u4ef6\u7248\u672c\u5931\u8d25";
		}else if(errorCode == -5){
			error = "\u76d2\u5b50\u7535\u6c60\u7535\u538b\u4e0d\u591f";
		}else if(errorCode == -6){
			error = "\u65e0\u6cd5\u8f93\u5165\u6570\u636e";
		}else if(errorCode == -7){
			error = "\u542f\u52a8\u5237\u5361\u5668\u5931\u8d25";
		}else if(errorCode == -8){
			error = "\u672a\u77e5\u9519\u8bef";
		}else if(errorCode == -9){
			error = "\u65e0\u6cd5\u542f\u52a8\u4e3b\u952e";
		}else if(errorCode == -10){
			error = "\u8bbe\u5907\u65e0\u54cd\u5e94";
		}else{
			error += errorCode;
		}
		DialogHelper.showToast(""+error+" "+message);
		releaseSwiper();
	}

	@Override
	public void onGetKsnCompleted(String ksn) {
		// The reader's KSN is uppercased before the comparison, so AppGlobals.ksn must hold the
		// uppercase form. On a mismatch only the dialog message changes and the swiper is not
		// started.
		if(!ksn.toUpperCase().equals(AppGlobals.ksn)){
			DialogHelper.waitDialog.setMessage("\u5f53\u524d\u5237\u5361\u5668\u4e0e\u767b\u5f55\u65f6\u5237\u5361\u5668\u4e0d\u5339\u914d\uff0c\u8bf7\u66f4\u6362\u3002");
		}else{
			randomNumber = CommonUtil.currentTimestamp();
			// The state is checked again because it may have changed since the KSN request; a
			// controller that is not idle is released instead of started.
			if (swiperController.getCSwiperState() == CSwiperController.CSwiperControllerState.STATE_IDLE)
			{
				randomNumber = randomNumber + "80";
		 		randomNumber = RsaSigner.bytesToHex(RsaSigner.hexToBytes(randomNumber));
				swiperController.startCSwiperWithRandomNumber(randomNumber);
				
			}else{
				releaseSwiper();
			}
		}
		
	}

	@Override
	public void onInterrupted() {
		// dismiss wait dialog
		DialogHelper.dismissWaitDialog();
		// show interruption error message
		DialogHelper.showToast("\u5237\u5361\u4e2d\u65ad");
		releaseSwiper();
	}

	@Override
	public void onNoDeviceDetected() {
		releaseSwiper();
		// show please insert your phone end swiper dialog.
		if (DialogHelper.waitDialog == null) DialogHelper.showWaitDialog("\u8bf7\u63d2\u5165\u60a8\u7684\u5237\u5361\u5668", this);
			else DialogHelper.waitDialog.setMessage("\u8bf7\u63d2\u5165\u60a8\u7684\u5237\u5361\u5668");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.cardActivity = this;
	}
	
	/**
	 * Deletes the controller, stops the call-state service started with it, and nulls the field.
	 * onDestroy calls this only when the field is non-null.
	 */
	private void releaseSwiper(){
		swiperController.deleteCSwiper();
		app.endCallStateService();
		swiperController = null;
	}

	@Override
	public void onReturnEPBFromViPOS(String epb) {
		
	}

	@Override
	public void onReturnPinPadMappingFromViPOS(String mapping) {
		
	}

	@Override
	public void onTimeout() {
		// On a timeout the reader is released before the wait dialog is dismissed.
		DialogHelper.showToast("\u5237\u5361\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
		releaseSwiper();
		DialogHelper.dismissWaitDialog();
	}

	@Override
	public void onWaitingForCardSwipe() {
		// show please swipe dialog.
		if (DialogHelper.waitDialog == null) DialogHelper.showWaitDialog("\u8bf7\u5237\u5361", this);
			else DialogHelper.waitDialog.setMessage("\u8bf7\u5237\u5361");
	}

	@Override
	public void onWaitingForDevice() {
		
	}
}
