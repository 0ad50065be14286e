/*
 * Shows the url from EXTRA_URL in the package's web view, looking up its layout and view ids by
 * name at runtime. It passes itself to the page, download and close-button handlers. startDownload
 * binds DownloadService with the url, a new notification id and the external download folder. On
 * destroy it unbinds any such binding and removes all cookies.
 */
package com.renvozo.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.renvozo.net.DownloadService;
import com.renvozo.net.DownloadServiceConnection;
import com.mt.ikq.mttt.fepv.NativeBridge;

/**
 * 广告单独加载的webviewActivity
 */
public class WebviewActivity extends Activity {
	
	public static String EXTRA_URL = "linkurl";

	public  WebView webView;

	/**
	 * Static, so ids keep rising across instances within the process and each download gets its
	 * own id.
	 */
	private static int notificationId = 0;
	
	private Button closeButton;

	String packageName;

	Resources resources;

	boolean paused;
	
	public Intent downloadIntent;
	
	public String downloadPath = null;

	@Override
	public void onBackPressed() {
		// Back is handed to NativeBridge, and the default finish is not called here.
		NativeBridge.onBackPressed(this);
	}

	WebViewClient webViewClient = new WebPageClient(WebviewActivity.this);

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		resources = getResources();
		packageName = getPackageName();
		// Ids are looked up by name, so a renamed layout or id gives 0 and fails at runtime
		// instead of at compile time.
		int layoutId = resources.getIdentifier("push_webivew", "layout",
				packageName);
		setContentView(layoutId);
		closeButton = (Button) findViewById(resources.getIdentifier(
				"btn_ad_webview_close", "id", packageName));
		closeButton.setOnClickListener(new CloseButtonListener(WebviewActivity.this));
		downloadPath = Environment
				.getExternalStorageDirectory() + "/download/";
		int webId = resources.getIdentifier("web", "id", packageName);
		webView = (WebView) findViewById(webId);
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(new DownloadStarter(WebviewActivity.this));
		
		String url = getIntent().getStringExtra(EXTRA_URL);
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// A non-null downloadIntent marks a binding made by startDownload, so unbindService runs
		// only after bindService.
		if (downloadIntent != null) {
			unbindService(downloadConnection);
		}
		// The sync manager is created before CookieManager is used. removeAllCookie clears the
		// app-wide cookie store, not only this page's cookies.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	private ServiceConnection downloadConnection = new DownloadServiceConnection();

	
	final void startDownload(String url) {
		// Only one binding is kept: the earlier one is unbound before the new intent replaces it.
		if (downloadIntent != null) {
			unbindService(downloadConnection);
		}
		downloadIntent = new Intent(this, DownloadService.class);
		downloadIntent.putExtra("url", url);
		downloadIntent.putExtra("notificationId", notificationId++);
		downloadIntent.putExtra("savePath", downloadPath);
		downloadIntent.putExtra("autoOpenDownloadedFile", true);
		// BIND_AUTO_CREATE starts the service if it is not running; the extras set above travel
		// with the intent.
		bindService(downloadIntent, downloadConnection, Context.BIND_AUTO_CREATE);
	}

}
