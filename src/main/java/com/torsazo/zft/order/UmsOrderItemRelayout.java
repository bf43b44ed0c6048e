/*
 * Builds one order row showing an icon chosen by order code, a translated title and an optional
 * price. Tapping the row sends an order enquiry when a network is available. OrderActivity creates
 * the row, adds it to its list and then calls bind. bind stores the code and note that onClick
 * later passes on, so a tap before bind passes null for both.
 */
package com.torsazo.zft.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.OrderEnquiryRequest;

public class UmsOrderItemRelayout extends RelativeLayout implements View.OnClickListener {

    private TextView titleView, moneyView;
    private ImageView iconView;
    private String orderNote ;
    private String orderCode ;

    public UmsOrderItemRelayout(Context context) {
    	
        super(context);
        initView(context);
        
    }

    private void initView(Context context) {
    	
        // Inflated with no parent. The re_list view found inside it is what gets added to this
        // layout and receives the clicks.
        View view = LayoutInflater.from(context).inflate(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout", "dysj_order_item"), null);
        titleView = (TextView) view.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "tv_dysj_title"));
        moneyView = (TextView) view.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "tv_dysj_money"));
        iconView = (ImageView) view.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "iv_dysj_icon"));
        
        RelativeLayout rl = (RelativeLayout) view.findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "re_list"));
        rl.setOnClickListener(this);
        // Wrap-content in both directions, so the row's size follows re_list's content.
        addView(rl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(String code, String title, String price, String status) {
    	orderCode = code;
    	orderNote = status;
    	
    	// Codes "100000" to "100004" each select one icon. Any other code leaves the icon's
    	// background as the layout defines it.
    	if (code.equals("100000")){
    		iconView.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "dysj_order_icon_cjsz"));
    	}else if (code.equals("100001")){
    		iconView.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "dysj_order_icon_over"));
    	}else if (code.equals("100002")){
    		iconView.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "dysj_order_icon_cretid"));
    	}else if (code.equals("100003")){
    		iconView.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "dysj_order_icon_cardcard"));
    	}else if	(code.equals("100004")){
    		iconView.setBackgroundResource(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "dysj_order_icon_phone"));
    	}
    	
        titleView.setText(AppGlobals.getTransTypeName(title));
        // A null price hides the amount. Otherwise the price is shown after the yuan sign, e.g.
        // "12.00" becomes "￥ 12.00".
        if (price == null) {
            moneyView.setVisibility(View.GONE);
        } else {
            moneyView.setVisibility(View.VISIBLE);
            moneyView.setText("￥ " + price);
        }
        
    }

    @Override
    public void onClick(View v) {
    	// A null network info counts as no connection, so the user sees a toast instead of a
    	// request being made.
    	if (DialogHelper.getNetworkInfo(AppGlobals.appContext) != null) {
    	// Passes AppGlobals.ksn with the code and note saved by bind; the new object is not stored
    	// anywhere.
    	new OrderEnquiryRequest(AppGlobals.ksn, orderCode, orderNote) ;
    	} else {
          Toast.makeText(AppGlobals.appContext, "当前没有可用网络,请检查网络", Toast.LENGTH_SHORT).show(); 
    	}

    }
   
}
