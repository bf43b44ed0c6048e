package com.lanvilio.umspay.other;

/**
 * Requests one page of the merchant's order list: it builds the EnquiryList XML and encrypts it,
 * then posts it with a loading dialog, and the reply goes to an OrderListCallback.
 */
public class OrderListRequest {
	
	public DismissCallback result;
	
	String requestXml = "";
	String response = "";

	public OrderListRequest(String terminalId, String page_no){
		
		// page_no is inserted as text; ServiceLocator.merchantInfo must be non-null because its
		// merchant id is read here.
		requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<bppos application=\"EnquiryList.Req\" version=\"1.0.0\" "
				+ "sendTime=\"" + CommonUtil.currentTimestamp() + "\" sendSeqId=\"1.0.0\">"
				+ "<terminalId>" + terminalId + "</terminalId>"
				+ "<curPage>" + page_no + "</curPage>"
				+ "<merchantId>" + ServiceLocator.merchantInfo.getMerchantId() + "</merchantId>"
				+ "</bppos>";
			
			// Exceptions are printed only; when encryption fails, no dialog is shown and nothing
			// is sent.
			try {
				response = CommonUtil.buildEncryptedRequest(requestXml);
				submitRequest(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private void submitRequest(String request) {
		DialogHelper.showLoading("正在获取订单列表");
		ResponseCallback callback = new OrderListCallback(this);
		new NetworkTask(callback,AppGlobals.serverUrl,request).execute();
	}
}
