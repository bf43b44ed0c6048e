/*
 * Builds a balance-enquiry XML request, encrypts it and sends it to the configured server, all
 * from the constructor. The body combines the constructor arguments with AppGlobals.terminalInfo
 * and the merchant id from ServiceLocator.merchantInfo. That merchant info must already be set, or
 * the constructor throws before anything is sent. The result reaches InquiryResultCallback, which
 * receives this object, through a NetworkTask. Creating an instance is therefore the act of
 * sending.
 */
package com.lanvilio.umspay.other;

public class BalanceEnquiryRequest {
    String requestXml = "";
    String response = "";

    public BalanceEnquiryRequest(String terminalId, String transType,
                                 String currency, String accountNumber, String pinBlock,
                                 String track2Data, String merchantOrderTime, String mac,
                                 String dynamicKeyData) {
        // Each value is concatenated into the XML exactly as given. merchantOrderId is always sent
        // empty, and sendTime comes from CommonUtil.currentTimestamp at the moment of
        // construction.
        requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><bppos application=\"BalanceEnquiry.Req\" version=\"1.0.0\" sendTime=\""
                + CommonUtil.currentTimestamp()
                + "\" sendSeqId=\"1.0.0\">"
                + "<terminalId>"
                + terminalId
                + "</terminalId>"
                + "<terminalInFo>"
                + AppGlobals.terminalInfo
                + "</terminalInFo>"
                + "<transType>"
                + transType
                + "</transType>"
                + "<mac>"
                + mac
                + "</mac>"
                + "<currency>"
                + currency
                + "</currency>"
                + "<accountNumber>"
                + accountNumber
                + "</accountNumber>"
                + "<dynamicKeyData>"
                + dynamicKeyData
                + "</dynamicKeyData>"
                + "<merchantOrderTime>"
                + merchantOrderTime
                + "</merchantOrderTime>"
                + "<merchantOrderId>"
                + ""
                + "</merchantOrderId>"
                + "<pin>"
                + pinBlock
                + "</pin>"
                + "<track2Data>"
                + track2Data
                + "</track2Data>"
                + "<merchantId>"
                + ServiceLocator.merchantInfo.getMerchantId()
                + "</merchantId>"
                + "</bppos>";

        // Any exception from encryption or dispatch is only printed. In that case no network task
        // starts and the callback is never invoked, so the caller gets no result signal.
        try {
            response = CommonUtil.buildEncryptedRequest(requestXml);
            sendRequest(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new NetworkTask, and an AsyncTask-based task can be executed only once.
     */
    private void sendRequest(String request) {
        InquiryResultCallback inquiryCallback = new InquiryResultCallback(this);
        NetworkTask networkTask = new NetworkTask(inquiryCallback,
                AppGlobals.serverUrl, request);
        networkTask.execute();
    }
}
