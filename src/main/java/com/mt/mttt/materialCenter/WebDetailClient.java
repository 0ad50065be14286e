/*
 * Drives the theme detail screen's loading views from WebView callbacks. The activity's progress
 * bar shows from page start until the page finishes. A load error instead swaps the web view for
 * the network background.
 */
package com.mt.mttt.materialCenter;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.mttt.util.Logger;

/**
 * Shows the page progress bar while the theme preview loads. A load error hides the web view
 * behind the offline background.
 */
class WebDetailClient extends WebViewClient {

	/**
	 * The owning screen, whose progress bar, web view and background view these callbacks change.
	 */
	final MaterialThemeDetailActivity activity;

	WebDetailClient(MaterialThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.webProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.webProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.log("WebDetailClient", "onReceivedError " + errorCode + " " + failingUrl);
		activity.webProgressBar.setVisibility(View.GONE);
		// Hiding the page leaves only the offline background showing.
		activity.webView.setVisibility(View.GONE);
		activity.networkBackground.setVisibility(View.VISIBLE);
	}
}
