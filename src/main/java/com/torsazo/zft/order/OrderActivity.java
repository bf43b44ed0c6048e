/*
 * Lists orders held in XmlResponseHandler's static lists, with one UmsOrderItemRelayout row per
 * order inside a scrolling LinearLayout. When there are no orders it shows an empty-state layout
 * instead. onCreate records the activity in AppGlobals' shared state, then calls initOrderList to
 * bind views and fill rows from allOrderInfos. onDismiss appends rows built from orderInfoList.
 * The static accessors let outside code read listLayout and read or set scrollEnabled, and the
 * OrderScrollListener attached to the scroll view receives this activity.
 */
package com.torsazo.zft.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DismissCallback;
import com.lanvilio.umspay.other.OrderScrollListener;
import com.lanvilio.umspay.other.XmlResponseHandler;

public class OrderActivity extends Activity implements View.OnClickListener,DismissCallback {

	private LinearLayout backButton;
	private LinearLayout listLayout;
	private RelativeLayout emptyLayout;
	private ScrollView scrollView;
	public int itemCount = 0;
	/**
	 * Starts true and is changed only through setScrollEnabled.
	 */
	private boolean scrollEnabled = true;
	TextView backText;
	
	
	public static LinearLayout getListLayout(OrderActivity orderActivity) {
		return orderActivity.listLayout;
	}

    public static void setScrollEnabled(OrderActivity orderActivity,boolean scrollEnabled) {
        orderActivity.scrollEnabled = scrollEnabled;
    }

    public static boolean isScrollEnabled(OrderActivity orderActivity) {
        return orderActivity.scrollEnabled;
    }
    
    @Override
    public void onDismiss() {
        // Adds rows after any that listLayout already holds, without clearing it. Each call
        // therefore appends all of orderInfoList again.
        for (int i = 0; i < XmlResponseHandler.orderInfoList.size(); i++) {
        	
        	String name = XmlResponseHandler.orderInfoList.get(i).getTitle();
            final String price = AppGlobals.formatAmount(XmlResponseHandler.orderInfoList.get(i).getRemark());
            final String code = XmlResponseHandler.orderInfoList.get(i).getContent();
            UmsOrderItemRelayout orderItem = new UmsOrderItemRelayout(this);
            listLayout.addView(orderItem);
            // bind's first parameter is the one matched against icon codes and stored for the
            // enquiry, so the order title fills both that slot and the display title. getContent()
            // goes into bind's last parameter, which becomes the row's note.
            orderItem.bind(name, name, price, code);
        }
    }
	
	public void initOrderList(){
		backButton=(LinearLayout) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "ib_dycf_shouye"));
		backText=(TextView)backButton.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "back_text"));
		backText.setText("主页");
		backButton.setOnClickListener(this);
		listLayout = (LinearLayout) this.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "list_Layout"));
		emptyLayout=(RelativeLayout) this.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "rl_dysj_meiyou"));
		scrollView=(ScrollView) this.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "sv_layout"));
		
		// Reads allOrderInfos, which is a different list from the orderInfoList used by onDismiss.
		int count = XmlResponseHandler.allOrderInfos.size();
		
		// With no orders the scroll view is hidden, the empty layout is shown and no touch
		// listener is attached.
		if (count>0){
		scrollView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		for (int i = 0; i < count; i++) {
			String name = XmlResponseHandler.allOrderInfos.get(i).getTitle();
            final String price = AppGlobals.formatAmount(XmlResponseHandler.allOrderInfos.get(i).getRemark());
            final String code = XmlResponseHandler.allOrderInfos.get(i).getContent();
            UmsOrderItemRelayout orderItem = new UmsOrderItemRelayout(this);
            listLayout.addView(orderItem);
            orderItem.bind(name, name, price, code);
		}
		// Attached only after all rows are added, and only when there is at least one order.
		scrollView.setOnTouchListener(new OrderScrollListener(this));
		}else{
			scrollView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public void onClick(View v) {
		// This activity is the click listener, so it compares ids, handles only the back control
		// and ignores all other views.
		if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "ib_dycf_shouye")){
		  onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout", "dysj_activity_orderlist"));
		
		// Sets the shared AppGlobals state before initOrderList runs, and also adds the activity
		// to activityList.
		AppGlobals.uploadIndex = 1;
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		AppGlobals.activityList.add(this);
		initOrderList();

	}
	
	
	@Override
	protected void onResume(){
		// Points the shared current activity and context back at this activity when it returns to
		// the foreground, since another activity may have set them in the meantime.
		AppGlobals.currentActivity = this;
		AppGlobals.appContext = this;
		super.onResume();
	}
	

}
