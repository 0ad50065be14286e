/*
 * Shows a full-screen WebView with JavaScript enabled that loads TencentShare's authorize URL for
 * the user to sign in. The page, chrome, login thread and handler are separate classes, each
 * created with this activity when its field is initialised. A progress dialog is shown at startup,
 * and the progress window feature is requested before the content view is set. isPaused is updated
 * in onPause and onResume.
 */
package com.mt.mttt.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.share.data.ShareInfo;
import com.mt.mttt.share.data.TencentShare;

public class TencentLoginActivity extends MTActivity {
	/**
	 * Result codes for the login outcome. They are not read in this class.
	 */
	protected final int successCode = 2;
	protected final int failureCode = -2;
	TencentShare tencentShare;
	ProgressDialog progressDialog;
	public WebView webView;
	final Activity activity = this;
	boolean justLogin = false;

	boolean isPaused = false;

	ShareInfo loginSession = null;

	String webTag = "webview";

	private void initProgressDialog() {
		// The title and message are set on a dialog that onCreate has already shown.
		progressDialog.setTitle(resources
				.getString(R.string.share_loadWebPage));
		progressDialog.setMessage(resources
				.getString(R.string.share_waitamoment));
		progressDialog.setIndeterminate(true);
	}

	/**
	 * Safe to call after onDestroy has set progressDialog to null.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	WebViewClient webViewClient = new TencentLoginWebViewClient(this);

	Thread loginThread = new TencentLoginThread(this);

	Handler loginHandler = new TencentLoginHandler(this);

	WebChromeClient chromeClient = new TencentLoginChromeClient(this);

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.share_login_webview);
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebChromeClient(this.chromeClient);

		webView.setWebViewClient(this.webViewClient);

		justLogin = getIntent().getBooleanExtra("justLogin", false);

		progressDialog = new ProgressDialog(this);
		// isPaused is still false here, so the dialog shows as soon as it is created. Its title
		// and text are set afterwards by initProgressDialog.
		if (!isPaused && progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		// Each time the activity is created, it starts with a new, empty ShareInfo for this login.
		loginSession = new ShareInfo();
		this.tencentShare = TencentShare.getInstance(getApplicationContext());
		webView.loadUrl(tencentShare.getAuthorizeUrl());

		initProgressDialog();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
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
