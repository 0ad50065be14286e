package com.renvozo.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The ad page's web view: JavaScript on, its dialogs handled by AdWebChromeClient.
 */
public class AdWebView extends WebView {

	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new AdWebChromeClient(this));
	}
}
