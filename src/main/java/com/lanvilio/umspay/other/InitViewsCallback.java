/*
 * Handles the reply to BankListRequest. An error closes the loading dialog and shows the stored
 * server message, which is then cleared, or a timeout text. A successful reply is parsed as a bank
 * list status, and only code 0000 calls initViews on the request's activity; any other code shows
 * a retry alert.
 */
package com.lanvilio.umspay.other;

class InitViewsCallback implements ResponseCallback {

	final BankListRequest page;
	
	InitViewsCallback(BankListRequest request){
		this.page = request;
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
		XmlParser.transactionType = TransactionTypes.settBankList;
		XmlResponseHandler bp = (XmlResponseHandler) XmlParser.parse(result,new XmlResponseHandler());
		ResponseStatus mb = bp.getBankListInfo();
		DialogHelper.dismissLoadingDialog();
		if (mb.getValue().equals("0000")){
			page.activity.initViews();
		}else{
			DialogHelper.showAlert(mb.getLabel() + "，请重试");
		}
		
	}

}
