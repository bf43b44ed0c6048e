/*
 * Collects the mobile number for a top-up. As the user types, checkCompany maps the first three
 * digits to a carrier label shown under the field. A contact picker can fill the field, and a
 * radio group sets AppGlobals.transAmount to "100" or "50". The "next" button accepts only an
 * 11-character number with a known prefix. It then sets the transaction globals, saves the number
 * under "userphone", where initView offers it as an autocomplete suggestion next time, and starts
 * BpDysjPayActivity.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;

public class BpDysjPhoneActivity extends Activity implements OnClickListener {
	private AutoCompleteTextView phoneInput;
	private Button contactButton, nextButton;
	private LinearLayout homeLayout;
	TextView backText, companyText;

	/**
	 * company keeps the last result of checkCompany. It starts as the "unknown number" label, so
	 * "next" is refused until at least three characters have been typed or picked.
	 */
	private String contactPhone = "", company = "不存在的号码";

	/**
	 * Maps the first three characters of phone to a carrier name and also stores it in company,
	 * which the "next" check reads. Callers pass at least three characters; unless all three are
	 * digits (a picked number may start with a bracket or hold a dash) the prefix matches no case.
	 */
	public String checkCompany(String phone) {
		String phoneNumber = phone.substring(0, 3);
		// A three-digit prefix is switched on as a number. For example, "13812345678" gives 138
		// and takes the first group. Any prefix that is not three digits becomes 0 and takes the
		// default branch.
		switch (phoneNumber.matches("[0-9]{3}") ? Integer.valueOf(phoneNumber) : 0) {
		case 135:
		case 136:
		case 137:
		case 138:
		case 139:
		case 147:
		case 182:
		case 183:
		case 184:
		case 187:
		case 188:
		case 150:
		case 151:
		case 152:
		case 157:
		case 158:
		case 159:
		case 134:
			company = "中国移动";
			break;
		case 130:
		case 131:
		case 132:
		case 145:
		case 155:
		case 156:
		case 185:
		case 186:
			company = "中国联通";
			break;
		case 133:
		case 153:
		case 180:
		case 181:
		case 189:
			company = "中国电信";
			break;
		default:
			company = "不存在的号码";
			break;
		}
		return company;
	}

	public void initView() {
		contactButton = (Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_lianxiren"));
		contactButton.setOnClickListener(this);

		companyText = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "tv_dysj_guishu"));

		phoneInput = (AutoCompleteTextView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"et_dysj_sjnumber"));
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Texts of three or more characters are classified again on every change. Shorter
				// text only hides the label and leaves company holding its previous value. The
				// length check in onClick still rejects such text.
				if (s.length() > 2) {
					companyText.setText(checkCompany(s.toString()));
					companyText.setVisibility(View.VISIBLE);
				} else if (s.length() <= 2) {
					companyText.setText("");
					companyText.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// Reads through AppGlobals.currentActivity, which onCreate has already set to this screen
		// before calling initView.
		SharedPreferences prefs = AppGlobals.currentActivity
				.getSharedPreferences("userphone", Context.MODE_PRIVATE);
		String phone = prefs.getString("phone", "");
		// Only the single last saved number is offered. With nothing saved the field gets no
		// adapter, so no suggestions appear.
		if (phone.length() > 0) {
			String[] suggestions = { phone };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, suggestions);
			phoneInput.setAdapter(adapter);
		}

		RadioGroup rg = (RadioGroup) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "radioGroup1"));
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio0 selects an amount of "100" and any other choice selects "50". Until the
				// user changes the selection, the "50" that onCreate sets stays in effect.
				int radioButtonId = group.getCheckedRadioButtonId();// 获取被选中RadioButton的id
				if (CommonUtil.getStaticIntField(
						CommonUtil.resourceClassName, "id", "radio0") == radioButtonId) {
					AppGlobals.transAmount = "100";
				} else {
					AppGlobals.transAmount = "50";
				}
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

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick is handled; a cancelled picker returns no data and is ignored. The
		// request code is not checked, because startActivityForResult is called only for the
		// contact picker.
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phoneCursor = contentResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			// For a contact with several numbers, each one overwrites the field, so the last
			// number returned is the one kept. All but digits (spaces, brackets, dashes) are removed
			// so the 11-digit length check can pass.
			while (phoneCursor.moveToNext()) {
				contactPhone = phoneCursor
						.getString(phoneCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				phoneInput.setText(contactPhone.replaceAll("[^0-9]", ""));
			}
			phoneCursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_lianxiren")) {
			Intent contactIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(contactIntent, 0);
		} else if (v.getId() == CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_next")) {
			if (!phoneInput.getText().toString().equals("")) {
				// A number is accepted only when it is exactly 11 characters long and checkCompany
				// recognised its prefix on the last text change.
				if (phoneInput.getText().toString().length() == 11&&!company.equals("不存在的号码")) {
					AppGlobals.transactionLabel = "充值号码： "
							+ phoneInput.getText().toString();
					// These globals carry the choice to the payment screen: the transaction type
					// code, the number kept as termId, and a label that the result screen shows
					// later.
					AppGlobals.transType = "100004";
					AppGlobals.termId = phoneInput.getText().toString();	
					// Stores the accepted number so initView can offer it as the suggestion on the
					// next visit.
					SharedPreferences setting = AppGlobals.appContext.getSharedPreferences("userphone", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = setting.edit();
					editor.putString("phone", AppGlobals.termId);
					editor.commit();
					Intent payIntent = new Intent();
					payIntent.setClass(AppGlobals.currentActivity,
							BpDysjPayActivity.class);
					AppGlobals.currentActivity.startActivity(payIntent);
				} else {
					Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(this, "请输入需要充值的手机号码",
						Toast.LENGTH_SHORT).show();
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
				CommonUtil.resourceClassName, "layout", "dysj_activity_phone"));
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		// Stored as resultActivity so the failure back button on BpDysjPayResultActivity can
		// finish this screen.
		AppGlobals.resultActivity = this;
		// Resets the amount on each new visit so an earlier choice does not carry over. The radio
		// listener changes it only when the selection changes.
		AppGlobals.transAmount = "50";
		AppGlobals.activityList.add(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.resultActivity = this;
	}
}
