package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.happy.activity.BpDysjPayResultActivity;

class PayResultCallback implements ResponseCallback
{
  final TransferRequest request;

  PayResultCallback(TransferRequest paramTransferRequest)
  {
    this.request = paramTransferRequest;
  }

  @Override
  public void onError()
  {
    DialogHelper.dismissMessageDialog();
    if (AppGlobals.errorMessage.equals(""))
    {
      DialogHelper.showAlert("网络连接超时！");
      return;
    }
    DialogHelper.showAlert(AppGlobals.errorMessage);
    AppGlobals.errorMessage = "";
  }

  @Override
  public void onSuccess(String paramString)
  {
    XmlParser.transactionType = TransactionTypes.purchase;
    ServiceLocator.userInfo = ((XmlResponseHandler)XmlParser.parse(paramString, new XmlResponseHandler())).getTransInfo();
    DialogHelper.dismissMessageDialog();
    Intent localIntent = new Intent(AppGlobals.currentActivity, BpDysjPayResultActivity.class);
    AppGlobals.currentActivity.startActivity(localIntent);
    AppGlobals.currentActivity.finish();
  }
}
