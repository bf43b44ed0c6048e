/*
 * Handles the reply to a TransferRequest. An error shows an alert with either a timeout text or
 * the global error message, which is then cleared. Any successful reply is parsed into
 * ServiceLocator.userInfo and opens the payment result screen, replacing the current activity,
 * with no response-code check here.
 */
package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.happy.activity.BpDysjPayResultActivity;

class PayResultCallback implements ResponseCallback
{
  final TransferRequest request;

  PayResultCallback(TransferRequest transferRequest)
  {
    this.request = transferRequest;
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
  public void onSuccess(String result)
  {
    XmlParser.transactionType = TransactionTypes.purchase;
    ServiceLocator.userInfo = ((XmlResponseHandler)XmlParser.parse(result, new XmlResponseHandler())).getTransInfo();
    DialogHelper.dismissMessageDialog();
    Intent intent = new Intent(AppGlobals.currentActivity, BpDysjPayResultActivity.class);
    AppGlobals.currentActivity.startActivity(intent);
    AppGlobals.currentActivity.finish();
  }
}
