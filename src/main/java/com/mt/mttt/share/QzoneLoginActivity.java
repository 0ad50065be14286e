/*
 * Logs into Qzone inside a WebView. onCreate reads the justLogin and needSaveUser extras, enables
 * JavaScript, attaches a ProgressWebChromeClient and a QzoneWebViewClient (both built with this
 * activity) and loads LoginHelper's login URL. The package-visible flags (isPaused, pageLoaded,
 * loggedIn, accessToken, loginUser) are the state those clients share with the activity. onPause
 * and onResume toggle isPaused, and onResume also clears loggedIn. onDestroy removes every WebView
 * cookie, so the next login starts with no session.
 */
package com.mt.mttt.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.share.data.LoginHelper;
import com.mt.mttt.share.data.ShareInfo;

public class QzoneLoginActivity extends MTActivity{

	public static String justLoginExtra = "justLogin";
    public static String needSaveUserExtra = "needSaveUser";
    final Activity activity = this;
    boolean justLogin = false;
    boolean needSaveUser = false;
    boolean isPaused = false;
    boolean pageLoaded = false;
    String accessToken = null;
    boolean loggedIn = false;

    ShareInfo loginUser = new ShareInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        
        setContentView (R.layout.share_login_webview);
        justLogin = this.getIntent().getBooleanExtra(justLoginExtra, false);
        needSaveUser = this.getIntent().getBooleanExtra(needSaveUserExtra, false);
        
        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        loginHelper = LoginHelper.getInstance(this);
        String authUrl = loginHelper.getLoginUrl();
        
        webView.loadUrl(authUrl);
    }

    /**
     * Both clients are built when the instance is created and are only attached to the WebView in
     * onCreate.
     */
    WebChromeClient chromeClient = new ProgressWebChromeClient(this);
    LoginHelper loginHelper;

    WebViewClient webClient = new QzoneWebViewClient(this);
    public WebView webView;

    @Override
    protected void onDestroy() {
        // CookieSyncManager is created before CookieManager is used, as older platform versions
        // require.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        super.onDestroy();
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
        // Every resume resets loggedIn to false, so the login state is set again from scratch.
        loggedIn = false;
    }

    
}
