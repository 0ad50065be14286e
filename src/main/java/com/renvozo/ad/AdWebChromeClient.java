/*
 * WebChromeClient for AdWebView that logs each JavaScript alert, confirm and prompt under the
 * adwebview tag. It returns false each time, which leaves the WebView's default handling of the
 * dialog in place.
 */
package com.renvozo.ad;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdWebChromeClient extends WebChromeClient {

	final AdWebView webView;
	
	AdWebChromeClient(AdWebView webview) {
	  this.webView = webview;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Logger.logMessage("adwebview", "onJsAlert");
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		Logger.logMessage("adwebview", "onJsConfirm");
		return false;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		Logger.logMessage("adwebview", "onJsPrompt");
		return false;
	}

}
