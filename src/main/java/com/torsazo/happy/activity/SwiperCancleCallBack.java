/*
 * Single-method listener that classes implement to react when a swipe is cancelled.
 */
package com.torsazo.happy.activity;

public interface SwiperCancleCallBack {

	/**
	 * 刷卡被取消时回调
	 */
	public void onCancle();
}
