/*
 * Shows a web page for paying living costs inside a WebView, reached by a signed form POST.
 * onCreate points the shared AppGlobals fields at this activity and calls initView. initView
 * configures the WebView and signs the channel id, customize id and either the phone number or the
 * device id. It then posts those values with the signature to a fixed HTTPS address. The on-screen
 * return button walks back through page history before closing, while the hardware back key closes
 * at once. onResume re-points the globals, and onDestroy clears and destroys the WebView.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.torsazo.handwriting.ProgressWebView;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.RsaSigner;

import org.apache.http.util.EncodingUtils;

/**
 * web充值
 */
public class BpDysjLifePayCostActivity extends Activity implements View.OnClickListener {

	/**
	 * The four key strings are used only by the RsaSigner set up in initView: keyD as modulus,
	 * keyB as private exponent, keyA as public modulus and keyC as public exponent.
	 */
	private final String keyA = "a1fccaec1cc8a7c8326c49942131b0e6c36b1bf4ebd22c7c4a49688c1ae3b9c11f832d559b1d03bfe31066e1415471740959810c9181ae46dd35a4a201c70d0c8df62ec48d40a1c982895e64f78a64e6eadb2fedb13c454497bf75de618b956d63eb6b9993e47ef5b2dbedc6138141d627a77d161c1fa946551aa25e23cc123f";
	private final String keyB = "YOUR_RSA_PRIVATE_EXPONENT";
	private final String keyC = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000010001";
	private final String keyD = "a1fccaec1cc8a7c8326c49942131b0e6c36b1bf4ebd22c7c4a49688c1ae3b9c11f832d559b1d03bfe31066e1415471740959810c9181ae46dd35a4a201c70d0c8df62ec48d40a1c982895e64f78a64e6eadb2fedb13c454497bf75de618b956d63eb6b9993e47ef5b2dbedc6138141d627a77d161c1fa946551aa25e23cc123f";

	private ProgressWebView webView;
	private ImageButton returnButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Resource ids in these activities are looked up by type and name through
		// CommonUtil.getStaticIntField on the class named by CommonUtil.resourceClassName, not
		// through a compiled R reference.
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,
				"layout", "dysj_activity_life_pay_cost"));

		// Other activities overwrite these same shared fields in their own onCreate and onResume,
		// so they point at whichever screen was set up or resumed last; transAmount is fixed to
		// the string "50" here.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.resultActivity = this;
		AppGlobals.transAmount = "50";
		AppGlobals.activityList.add(BpDysjLifePayCostActivity.this);

		initView();
	}

	public void initView() {
		returnButton = (ImageButton) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id", "ib_return"));
		returnButton.setOnClickListener(this);

		webView = (ProgressWebView) findViewById(CommonUtil
				.getStaticIntField(CommonUtil.resourceClassName, "id","wv_life_pay_cost"));

		WebSettings webSettings = webView.getSettings();
		
		//启用 javscript 功能
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true); 
		webSettings.setLoadWithOverviewMode(true);
		// Every load goes to the network; nothing is served from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());

		// Downloads are never saved here: an http or https URL is handed to whatever app handles
		// ACTION_VIEW, and a null URL or any other scheme is ignored.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if(url!=null){
					if(url.startsWith("http://") || url.startsWith("https://")){
						Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
						startActivity(viewIntent);
					}
				}
			}
		});
		
		// The signer must have all four key parts set before sign is called below.
		RsaSigner signer = new RsaSigner();
		signer.setModulus(keyD);
		signer.setPrivateExponent(keyB);
		signer.setPublicModulus(keyA);
		signer.setPublicExponent(keyC);

		String deviceId ="";

		String mobileNum ="";

		// Reading these identifiers can throw, for example without phone-state permission. The
		// exception is logged and the number is cleared, while deviceId keeps whatever value it
		// had reached, which is "" if the first call threw.
		try {
			TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telManager.getDeviceId();
 			mobileNum = telManager.getLine1Number();
 		} catch(Exception e) {
			CommonUtil.logInfo("error", "error");
			mobileNum = "";
		}
		
		// with a phone number the device id is not sent
		if(mobileNum!=null&&!mobileNum.equals("")){
			if(mobileNum.length()>11){
				mobileNum = mobileNum.substring(mobileNum.length()-11,mobileNum.length());
			}
			deviceId = "";
		}else{
			mobileNum =  "";
		}

		// The signed string joins the same four values, in the same order and without separators,
		// that go out as form fields below, so any change to one side must be made on the other.
		String sourceStr = "YOUR_CHANNEL_ID" + "YOUR_CUSTOMIZE_ID" + mobileNum + deviceId;
		
		String signedStr = signer.sign(sourceStr);
		signer.verify(sourceStr , signedStr);
		
		// Form body as name=value pairs joined by "&"; bizName is always sent empty and the
		// signature is appended last.
		StringBuffer strBuf = new StringBuffer(128);
		strBuf.append("channelId=").append("YOUR_CHANNEL_ID");
		strBuf.append("&customizeId=").append("YOUR_CUSTOMIZE_ID");
		strBuf.append("&mobileNum=").append(mobileNum);
		strBuf.append("&uniqueId=").append(deviceId);
		strBuf.append("&bizName=").append("");
		strBuf.append("&signature=").append(signedStr);
		
		// postUrl sends the body as a POST, with the pairs encoded to bytes as UTF-8.
		webView.postUrl("https://mpos.quanminfu.com/QmfWeb/", EncodingUtils.getBytes(strBuf.toString(), "UTF-8"));
		
	}

	@Override
	public void onClick(View view) {
		// The return button steps back one page in the WebView history and finishes the activity
		// only when no history is left.
		if(view == returnButton) {
			if(webView.canGoBack()) { 
				webView.goBack(); 
			} else {
				finish();
			}
		}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result ;
		// Unlike the return button, the hardware back key finishes straight away and skips the
		// WebView history; every other key keeps its default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK://back  
					finish();
					result = true;
					break;
			default:
					result = super.onKeyDown(keyCode, event);
					break;
		}
		
		return result ;
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cache is cleared with true so disk files go too; destroy must come last because the
		// WebView cannot be used after it.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-point the shared globals at this activity, since a screen opened on top may have
		// replaced them.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.resultActivity = this;
	}
	
}
