/*
 * Chrome client for the push web page. Its JavaScript alert, confirm and prompt hooks only write a
 * debug line and return false, so the web view applies its default handling to each dialog.
 */
package com.renvozo.push;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

/**
 * PushWebChromeClient
 */
class PushWebChromeClient extends WebChromeClient {
	final WebView webView;

	PushWebChromeClient(WebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onJsAlert(android.webkit.WebView view, String url, String message,
			JsResult result) {
		PushLog.logDebug("adwebview", "onJsAlert");
		return false;
	}

	@Override
	public boolean onJsConfirm(android.webkit.WebView view, String url, String message,
			JsResult result) {
		PushLog.logDebug("adwebview", "onJsConfirm");
		return false;
	}

	@Override
	public boolean onJsPrompt(android.webkit.WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		PushLog.logDebug("adwebview", "onJsPrompt");
		return false;
	}
}
