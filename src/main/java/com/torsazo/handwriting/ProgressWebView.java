package com.torsazo.handwriting;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lanvilio.umspay.other.ProgressChromeClient;

/**
 * @类名: ProgressWebView 
 * @描述: 带有进度条的 WebView，进度条随 WebView 滚动保持在可见区域顶部
 */
public class ProgressWebView extends WebView {

	/**
	 * 进度条
	 */
	private ProgressBar progressBar;
	
	/**
	 * @构造函数: ProgressWebView
	 * @param context 上下文 
	 * @param attrs 布局文件中所设置的属性 
	 */
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Horizontal style turns the bar into a determinate 0–100 progress strip instead of a
		// spinner; height is fixed at 3 pixels.
		progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));
		addView(progressBar);	
		// The chrome client receives this view so it can drive the bar through getProgressBar as
		// pages load.
		setWebChromeClient(new ProgressChromeClient(this));
	}

	@SuppressWarnings("deprecation")
	public static ProgressBar getProgressBar(ProgressWebView webView){
		return webView.progressBar;
	}
	
	/**
	 * @描述: 和 WebView 滚动联动监听
	 * @param l 至左侧的距离
	 * @param t 至顶部的距离
	 * @param oldl 原至左侧的距离 
	 * @param oldt 原至顶部的距离
	 */ 
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The bar is a child positioned in content coordinates, so moving it to the current scroll
		// offset keeps it pinned to the visible top edge.
		LayoutParams lp = (AbsoluteLayout.LayoutParams)progressBar.getLayoutParams(); 
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
