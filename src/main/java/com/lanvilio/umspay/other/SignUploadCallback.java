/*
 * Handles the reply to SignUploadRequest. Errors close the loading dialog and show the stored
 * server message, cleared after use, or a timeout text. A successful reply is parsed as a bank
 * list status. Code 0000 saves an empty string under ksn plus signatureKey and shows the success
 * dialog for host.uploadType. Any other code saves ServiceLocator.userInfo as text under that key
 * and shows a retry error.
 */
package com.lanvilio.umspay.other;

import android.content.Context;
import android.content.SharedPreferences;

class SignUploadCallback implements ResponseCallback {
	
	final SignUploadRequest host;
	
	SignUploadCallback(SignUploadRequest request){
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
		CommonUtil.logInfo("结果========>", result);
		SharedPreferences.Editor editor = AppGlobals.appContext.getSharedPreferences(AppGlobals.userMobileKey,
				Context.MODE_PRIVATE).edit();
		
		XmlParser.transactionType = TransactionTypes.settBankList;
		XmlResponseHandler bp = (XmlResponseHandler) XmlParser.parse(result,new XmlResponseHandler());
		ResponseStatus mb = bp.getBankListInfo();
		DialogHelper.dismissLoadingDialog();
		
		if (mb.getValue().equals("0000")){
			editor.putString(AppGlobals.ksn+AppGlobals.signatureKey, "").commit();
			// The layout id comes from getStaticIntField, so resourceClassName must already be
			// set.
			DialogHelper.showResultDialog(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "cg_dialog"), "qianming", "签名上传成功！", "您的订单签名上传成功。",host.uploadType);
			
		}else{
			editor.putString(AppGlobals.ksn+AppGlobals.signatureKey, ServiceLocator.userInfo.toString()).commit();
			DialogHelper.showErrorDialog(mb.getLabel() + "，请重试");
		}
		
	}

}
