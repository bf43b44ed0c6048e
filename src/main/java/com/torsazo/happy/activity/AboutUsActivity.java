/*
 * Shows about.html from the assets folder inside a shared common layout, setting the title text
 * and clearing the back label. All the work happens in onCreate. Tapping the back area calls
 * finish directly rather than going through onBackPressed.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilio.umspay.other.CommonUtil;

public class AboutUsActivity extends Activity {
	
	private WebView webView;
	LinearLayout backLayout;
	private TextView titleText;
	private TextView backText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "layout", "activity_common"));
		titleText =(TextView)findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "title_text"));
		titleText.setText("产品简介");
		webView = (WebView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "about_content"));
		webView.loadUrl("file:///android_asset/about.html");
		backLayout = (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "about_us_back"));
		// back_text is searched only inside backLayout, so a view with the same id elsewhere in
		// the common layout is not picked up.
		backText = (TextView)backLayout.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"id", "back_text"));
		backText.setText("");
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
