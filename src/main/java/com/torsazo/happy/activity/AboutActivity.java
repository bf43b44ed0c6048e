/*
 * Shows an about screen with the installed version name, three rows that open further screens, and
 * a back button. onCreate sets the layout, reads the version from the package manager, then calls
 * initViews. initViews finds each view by a named id from CommonUtil.getStaticIntField and
 * registers this activity as the one click listener for all four. onClick tells the views apart by
 * comparing their ids against ids looked up by the same names.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilio.umspay.other.CommonUtil;

public class AboutActivity extends Activity implements OnClickListener{
	private ImageButton backButton;

	private TextView versionText;
	/**
	 * Stays null when the package lookup fails; initViews shows whatever this holds at the moment
	 * it runs.
	 */
	private String versionName;
	private LinearLayout aboutUsLayout,companyLayout,questionLayout;
	
	protected void initViews() {
		backButton = (ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"btn_back"));

		versionText = (TextView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id",
						"about_version"));
		versionText.setText(versionName);
		
		aboutUsLayout =  (LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "about_us"));
		
		companyLayout = (LinearLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "about_compony"));
		
		questionLayout = (LinearLayout)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "about_question"));
		
		backButton.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch looks its id up again by name. Note the pairing: the row named about_compony
		// opens AboutUsActivity, and the row named about_us opens AboutSoftActivity.
		if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_back")) {
			onBackPressed();
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "about_compony")){
			startActivity(new Intent(this,AboutUsActivity.class));
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "about_us")){
			startActivity(new Intent(this,AboutSoftActivity.class));
		}else if(v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "about_question")){
			startActivity(new Intent(this,QandAActivity.class));
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "activity_about"));
        
        // Has to finish before initViews, which copies versionName into the text view.
        try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        initViews();
    }
 
}
