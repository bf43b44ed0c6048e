/*
 * Holds the order-list reply's total count, response code and description as strings; getRespMsg
 * returns respDesc.
 */
package com.lanvilio.umspay.other;

/**
 * 说明:订单列表查询结果
 */
public class OrderListResult {

	private String totalCount;

	private String respCode;

	private String respDesc;

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespMsg() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
}
