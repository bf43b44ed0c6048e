/*
 * Handles the reply to EnquiryListRequest. Errors close the loading dialog and show the stored
 * server message, cleared after use, or a timeout text. A successful reply is parsed as an enquiry
 * list into ServiceLocator.orderListResult; code 0000 opens OrderActivity, and any other code
 * shows the server's message.
 */
package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.zft.order.OrderActivity;

//订单查询
class OrderCallback implements ResponseCallback {

	final EnquiryListRequest host;
	
	OrderCallback(EnquiryListRequest request){
		this.host = request;
	}

	@Override
	public void onError() {
		DialogHelper.dismissLoadingDialog();
    	if (AppGlobals.errorMessage.equals("")){
    		DialogHelper.showErrorDialog("网络连接超时！");
    	}else{
    		DialogHelper.showErrorDialog(AppGlobals.errorMessage);
    		AppGlobals.errorMessage="";
    	}
	}

	@Override
	public void onSuccess(String result) {
		XmlParser.transactionType = TransactionTypes.enquiryList;
		XmlResponseHandler rht = (XmlResponseHandler) XmlParser.parse(result,new XmlResponseHandler());
		ServiceLocator.orderListResult= rht.getOrderQueryInfo();
		DialogHelper.dismissLoadingDialog();
		if (ServiceLocator.orderListResult.getRespCode().equals("0000")){
			
			Intent intent = new Intent(AppGlobals.currentActivity, OrderActivity.class);
			// The current activity is not finished, so it stays beneath the order screen.
			AppGlobals.currentActivity.startActivity(intent);
			
		}else{
			DialogHelper.showErrorDialog(ServiceLocator.orderListResult.getRespMsg());
	    	
		}
		
	}

}
