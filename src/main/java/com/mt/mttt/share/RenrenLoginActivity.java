/*
 * Logs into Renren inside a WebView. onCreate attaches a ProgressChromeClient and a
 * LoginWebViewClient built with this activity, enables JavaScript, reads the "justLogin" extra and
 * loads RenrenClient's authorize URL. paused3 is cleared on resume and set only on destroy, never
 * on pause. onDestroy also calls clearCookies, so the next login starts with no WebView session.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.share.data.RenrenClient;

public class RenrenLoginActivity extends MTActivity{
	
	boolean justLogin = false;
	
	/**
	 * Static so other classes can clear WebView cookies with any Context; it creates
	 * CookieSyncManager before using CookieManager, as older platforms require.
	 */
	public static void clearCookies(Context context) {
	    CookieSyncManager.createInstance(context);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.removeAllCookie();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        
        setContentView(R.layout.share_login_webview);

        webView = (WebView) findViewById(R.id.web);
    	
        webView.requestFocus();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        webView.getSettings().setJavaScriptEnabled(true);
        renrenClient  = RenrenClient.getInstance(this); 
        justLogin=this.getIntent().getBooleanExtra("justLogin", false);
        String authUrl = renrenClient.getAuthorizeUrl();

        webView.loadUrl(authUrl);
	}
	
	boolean paused3 = false;
	String platformName = "renren";
	public WebView webView;
	WebChromeClient chromeClient = new ProgressChromeClient(this);
	RenrenClient renrenClient;
	WebViewClient webClient = new LoginWebViewClient(this);
		
	@Override
    protected void onDestroy() {
   	 // paused3 is set before the cookies are cleared, so it is already true during teardown.
   	 paused3 = true;
        
        clearCookies(this);
        
        super.onDestroy();
    }

	@Override
    protected void onResume() {
        super.onResume();
        paused3 = false;
    }
}
