/*
 * Handles the response to an order-detail enquiry. On error it closes the loading dialog and shows
 * either the stored AppGlobals.errorMessage, which it then clears, or a default timeout message.
 * On success it parses the XML into ServiceLocator.orderResponse and stamps the request's
 * transType onto it. It then opens the order detail screen when the sign field is "0000", or shows
 * the misc text otherwise.
 */
package com.lanvilio.umspay.other;

import android.content.Intent;

import com.torsazo.happy.activity.BpDysjOrderDesActivity;

class OrderDetailCallback implements ResponseCallback {
    final OrderEnquiryRequest orderItem;

    OrderDetailCallback(OrderEnquiryRequest orderEnquiryRequest) {
        orderItem = orderEnquiryRequest;
    }

    public void onError() {
        DialogHelper.dismissLoadingDialog();
        if (AppGlobals.errorMessage.equals(""))
            DialogHelper.showErrorDialog("网络连接超时！");
        else
        {
            DialogHelper.showErrorDialog(AppGlobals.errorMessage);
            AppGlobals.errorMessage = "";
        }
    }

    public void onSuccess(String result) {
        // The parser mode is static, and other callbacks set it to their own values, so it must be
        // set immediately before each parse.
        XmlParser.transactionType = "EnquiryOrder";
        ServiceLocator.orderResponse = ((XmlResponseHandler) XmlParser.parse(result, new XmlResponseHandler())).getOrderStatusInfo();
        // Overwrites the parsed response code with the transType of the originating request.
        ServiceLocator.orderResponse.setRespCode(orderItem.transType);
        DialogHelper.dismissLoadingDialog();
        if (ServiceLocator.orderResponse.getSign().equals("0000"))
        {
            Intent intent = new Intent(AppGlobals.currentActivity, BpDysjOrderDesActivity.class);
            AppGlobals.currentActivity.startActivity(intent);
        }
        else
        {
            DialogHelper.showErrorDialog(ServiceLocator.orderResponse.getMisc());
        }
    }
}
