/*
 * Requests one page of the order list for a terminal. It builds an EnquiryList.Req XML body with
 * the page index and the merchant id from ServiceLocator.merchantInfo, then encrypts it with
 * CommonUtil.buildEncryptedRequest. It shows a loading dialog and posts the body to
 * AppGlobals.serverUrl through a NetworkTask, and OrderCallback handles the response. All of this
 * happens in the constructor. If building or encrypting fails, the exception is only printed and
 * no loading dialog appears.
 */
package com.lanvilio.umspay.other;

public class EnquiryListRequest {
    String requestXml = "";
    String response = "";

    public EnquiryListRequest(String terminalId, String pageIndex) {
        requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><bppos application=\"EnquiryList.Req\" version=\"1.0.0\" sendTime=\""
                + CommonUtil.currentTimestamp()
                + "\" sendSeqId=\"1.0.0\">"
                + "<terminalId>" + terminalId
                + "</terminalId><curPage>"
                + pageIndex
                + "</curPage>"
                + "<merchantId>" + ServiceLocator.merchantInfo.getMerchantId() + "</merchantId>"
                + "</bppos>";
        try {
            response = CommonUtil.buildEncryptedRequest(requestXml);
            sendRequest(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is shown before the task starts, so the callback is the place that must
     * dismiss it.
     */
    private void sendRequest(String request) {
        DialogHelper.showLoading("正在获取订单列表");
        OrderCallback orderCallback = new OrderCallback(this);
        NetworkTask networkTask = new NetworkTask(orderCallback, AppGlobals.serverUrl,
                request);
        networkTask.execute();
    }
}
