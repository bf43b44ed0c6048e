package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.happy.activity.BpDysjPayActivity;

class QueryFeeCallback implements ResponseCallback
{

  final FeeQueryRequest feeQueryRequest;

  QueryFeeCallback(FeeQueryRequest feequeryrequest)
  {
    feeQueryRequest = feequeryrequest;
  }

  @Override
  public void onError()
  {
    DialogHelper.dismissLoadingDialog();
    if(AppGlobals.errorMessage.equals(""))
    {
      DialogHelper.showAlert("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF01");
      return;
    } else
    {
      DialogHelper.showAlert(AppGlobals.errorMessage);
      AppGlobals.errorMessage = "";
      return;
    }
  }

  @Override
  public void onSuccess(String s)
  {
    XmlParser.transactionType = "QueryFee";
    XmlResponseHandler xmlresponsehandler = (XmlResponseHandler)XmlParser.parse(s, new XmlResponseHandler());
    DialogHelper.dismissLoadingDialog();
    BankCardInfo bankcardinfo = xmlresponsehandler.getFeeInfo();
    if("0000".equals(bankcardinfo.getBankName()))
    {
      Intent intent = new Intent(AppGlobals.currentActivity, BpDysjPayActivity.class);
      intent.putExtra("fee", bankcardinfo.getBankAccount());
      intent.putExtra("isNeedNameID", bankcardinfo.getCardType());
      AppGlobals.currentActivity.startActivity(intent);
      return;
    } else
    {
      DialogHelper.showErrorDialog(bankcardinfo.getBankCode());
      return;
    }
  }
}
