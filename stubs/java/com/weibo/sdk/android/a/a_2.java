// Stand-in for the Sina Weibo SDK v2's SsoHandler (com.weibo.sdk.android.sso.SsoHandler,
// ProGuard-renamed to a.a): a plain stand-in for the sign-in service. The Weibo app (single sign-on)
// is not here, so, as the SDK does then, it opens the web sign-in page in a dialog and hands the
// answer carried by the redirect URL to the listener.
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.h;
import com.weibo.sdk.android.i;

public class a_2 {
	private final Activity activity;
	private final b_2 weibo;
	private WeiboAuthListener listener;

	public a_2(Activity activity, b_2 weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	/** authorize(listener). */
	public void a(WeiboAuthListener authListener) {
		listener = authListener;
		final Dialog dialog = new Dialog(activity);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(weibo.redirectUrl)) return false;
				dialog.dismiss();
				finish(parse(url));
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dialog.dismiss();
				listener.a(new h(description, errorCode, failingUrl));
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(weibo.authorizeUrl());
	}

	/** authorizeCallBack(requestCode, resultCode, data): the answer of a single sign-on screen. */
	public void a(int requestCode, int resultCode, Intent data) {
		if (listener == null) return;
		if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
			listener.onCancel();
		} else {
			finish(data.getExtras());
		}
	}

	/** The parameters of the redirect URL, from its fragment or its query. */
	private static Bundle parse(String url) {
		Uri uri = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
		Bundle values = new Bundle();
		for (String name : uri.getQueryParameterNames()) {
			values.putString(name, uri.getQueryParameter(name));
		}
		return values;
	}

	private void finish(Bundle values) {
		String error = values.getString("error");
		if (error == null) {
			listener.onComplete(values);
		} else if ("access_denied".equals(error)) {
			listener.onCancel();
		} else {
			listener.a(new i(values.getString("error_description") != null ? values.getString("error_description") : error));
		}
	}
}
