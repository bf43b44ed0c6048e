/*
 * Handles the reply to an order-list page request: on success it parses the XML into
 * ServiceLocator.orderListResult and calls the owner's listener on code 0000 or shows the reply's
 * message; on error it shows AppGlobals.errorMessage once, or a fixed text when that is empty.
 */
package com.lanvilio.umspay.other;

//订单列表翻页
class OrderListCallback implements ResponseCallback {

	final OrderListRequest owner;

	OrderListCallback(OrderListRequest request){
		this.owner = request;
	}

	@Override
	public void onError() {
		DialogHelper.dismissLoadingDialog();
    	if (AppGlobals.errorMessage.equals("")){
    		DialogHelper.showErrorDialog("网络连接超时！");
    	}else{
    		DialogHelper.showErrorDialog(AppGlobals.errorMessage);
    		// Reset so a later failure without a server message falls back to the fixed text.
    		AppGlobals.errorMessage="";
    	}
	}

	@Override
	public void onSuccess(String result) {
		// Must be set before parse, because the handler picks which result bean to fill by it.
		XmlParser.transactionType = TransactionTypes.enquiryList;
		XmlResponseHandler rht = (XmlResponseHandler) XmlParser.parse(result,new XmlResponseHandler());
		ServiceLocator.orderListResult= rht.getOrderQueryInfo();
		DialogHelper.dismissLoadingDialog();
		if (ServiceLocator.orderListResult.getRespCode().equals("0000")){
			owner.result.onDismiss();
		}else{
			DialogHelper.showErrorDialog(ServiceLocator.orderListResult.getRespMsg());
		}
	}

}
