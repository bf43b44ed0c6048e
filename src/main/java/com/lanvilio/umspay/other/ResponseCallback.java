package com.lanvilio.umspay.other;

/**
 * 
 * 描述: 该类为接口类，接口里面定义了成功与失败的回调方法。onSuccess(String result) /
 * onError()。
 * 
 */
public interface ResponseCallback {

	/** 请求失败时的回调 */
	public void onError();

	/** 请求成功时的回调 */
	public void onSuccess(String result);

	
}
