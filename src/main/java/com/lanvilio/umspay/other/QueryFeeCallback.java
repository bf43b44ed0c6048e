/*
 * Handles the reply to a fee query. It parses the reply with transaction type QueryFee and closes
 * the loading dialog. On status 0000 it opens BpDysjPayActivity with the fee and an isNeedNameID
 * flag taken from the parsed result; otherwise it shows the returned text as an error. Network
 * failures show an alert instead.
 */
package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.happy.activity.BpDysjPayActivity;

class QueryFeeCallback implements ResponseCallback
{

  final FeeQueryRequest feeQueryRequest;

  QueryFeeCallback(FeeQueryRequest request)
  {
    feeQueryRequest = request;
  }

  @Override
  public void onError()
  {
    DialogHelper.dismissLoadingDialog();
    if(AppGlobals.errorMessage.equals(""))
    {
      DialogHelper.showAlert("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF01");
    } else
    {
      DialogHelper.showAlert(AppGlobals.errorMessage);
      AppGlobals.errorMessage = "";
    }
  }

  @Override
  public void onSuccess(String result)
  {
    // The literal QueryFee tells XmlParser how to read the reply; it is not one of the
    // TransactionTypes fields.
    XmlParser.transactionType = "QueryFee";
    XmlResponseHandler handler = (XmlResponseHandler)XmlParser.parse(result, new XmlResponseHandler());
    DialogHelper.dismissLoadingDialog();
    BankCardInfo feeInfo = handler.getFeeInfo();
    // The status is read from getBankName, the fee from getBankAccount, the flag from getCardType
    // and the error text from getBankCode. Putting the constant first in equals also handles a
    // null status.
    if("0000".equals(feeInfo.getBankName()))
    {
      Intent intent = new Intent(AppGlobals.currentActivity, BpDysjPayActivity.class);
      intent.putExtra("fee", feeInfo.getBankAccount());
      intent.putExtra("isNeedNameID", feeInfo.getCardType());
      AppGlobals.currentActivity.startActivity(intent);
    } else
    {
      DialogHelper.showErrorDialog(feeInfo.getBankCode());
    }
  }
}
