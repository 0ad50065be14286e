package com.renvozo.push;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The push page's web view: JavaScript on, its dialogs handled by PushWebChromeClient.
 */
public class WebView extends android.webkit.WebView {

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new PushWebChromeClient(this));
	}
}
