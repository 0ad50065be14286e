/*
 * Shows the Sina Weibo authorize page in a WebView so the user can log in. onCreate enables
 * JavaScript, attaches the web and chrome clients, removes all stored cookies and loads the URL
 * from WeiboShare. The clients, ScreenNameThread2 and LoginResultHandler2 each receive this
 * activity and work on its shared state fields.
 */
package com.mt.mttt.share;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.share.data.WeiboShare;

public class SinaLoginActivity extends MTActivity {
	public WebView	webView;
	String	authUrl;
	
	WeiboShare	sinaAuth;

	ProgressDialog  progressDialog;

	/**
	 * Read from the justLogin intent extra; false when the extra is absent.
	 */
	boolean		justLogin = false;
	
	/**
	 * Set in onPause and cleared in onResume, so it tracks whether the activity is paused.
	 */
	boolean		isPaused = false;
	boolean	isLoadingDone = false;
	boolean	loginDone = false;
	String		userId = null;
	
	String	accessToken = null;

	WebViewClient	webViewClient = new SinaWebViewClient(this);

	ScreenNameThread2	screenNameThread = new ScreenNameThread2(this);

	Handler	loginHandler = new LoginResultHandler2(this);

	WebChromeClient	webChromeClient = new LoginChromeClient(this);
	
	/**
	 * Must run after progressDialog is created in onCreate, because it uses the dialog directly.
	 */
	private void initProgressDialog() {
		progressDialog.setTitle(resources.getString(R.string.share_loadWebPage));
		progressDialog.setMessage(resources.getString(R.string.share_waitamoment));
		progressDialog.setIndeterminate(true);
	}

	final void dismissProgressDialog() {
		if ( progressDialog != null ) progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.share_login_webview);
		
		justLogin = getIntent().getBooleanExtra("justLogin", false);
		progressDialog = new ProgressDialog(this);
		
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);

		// CookieSyncManager.createInstance must come before CookieManager use on older platform
		// versions.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		
		sinaAuth = WeiboShare.getInstance(this);
		authUrl = sinaAuth.getAuthorizeUrl();
		
		webView.loadUrl(authUrl);

		// Only configures the dialog; it is not shown here.
		initProgressDialog();
	}
	
	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

}
