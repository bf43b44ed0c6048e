/*
 * Drives a ProgressWebView's progress bar from page load progress. At 100 the bar is hidden; at
 * any other value it is shown again if hidden and set to that value. The default WebChromeClient
 * handling runs afterwards.
 */
package com.lanvilio.umspay.other;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torsazo.handwriting.ProgressWebView;

public class ProgressChromeClient extends WebChromeClient
{

    final ProgressWebView webView;

    public ProgressChromeClient(ProgressWebView webView)
    {
        super();
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        if(progress == 100)
        {
        	ProgressWebView.getProgressBar(webView).setVisibility(android.view.View.GONE);
        } else
        {
            // Showing the bar again covers a new page load after it was hidden at 100.
            if(ProgressWebView.getProgressBar(webView).getVisibility() == android.view.View.GONE)
            	ProgressWebView.getProgressBar(webView).setVisibility(android.view.View.VISIBLE);
            ProgressWebView.getProgressBar(webView).setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }
}
