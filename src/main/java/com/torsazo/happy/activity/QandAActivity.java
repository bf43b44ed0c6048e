/*
 * Help screen: it fills the shared activity_common layout with a title and loads the bundled
 * qa.html asset into its WebView. It labels the back bar, and a tap on the bar finishes the
 * activity.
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

public class QandAActivity extends Activity {
	private LinearLayout backLayout;
	private WebView webView;
	private TextView titleText;
	private TextView backText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "layout", "activity_common"));
		this.titleText = ((TextView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"title_text")));
		this.titleText.setText("常见问题");
		this.webView = ((WebView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "about_content")));
		this.webView.loadUrl("file:///android_asset/qa.html");
		this.backLayout = ((LinearLayout) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"about_us_back")));
		this.backText = ((TextView) this.backLayout.findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"back_text")));
		this.backText.setText("个人中心");
		// The whole back bar layout takes the tap, not only its text.
		this.backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				QandAActivity.this.finish();
			}
		});
		return;
	}
}
