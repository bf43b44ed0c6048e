/*
 * Shows a screen without a title bar whose WebView loads contact.html from the app's assets, with
 * a back button that acts like the system back key. onCreate sets the layout and starts the page
 * load before initViews wires the button.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.lanvilio.umspay.other.CommonUtil;

public class AboutSoftActivity extends Activity{

	private WebView webView;
	private ImageButton backButton;

	protected void initViews() {
		backButton = (ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"btn_back"));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "activity_about_software"));
		
        webView = (WebView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "about_content"));
		webView.loadUrl("file:///android_asset/contact.html");
		initViews();
	}
 
}
