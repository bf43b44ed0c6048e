/*
 * Plain mutable holder for one record's title, content, status, remark and date, all Strings
 * stored without checks and so possibly null.
 */
package com.lanvilio.umspay.other;

public class RecordInfo {

	private String title;
	private String content;
	private String status;
	private String remark;
	private String date;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRemark() {
		return remark;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
}
