/*
 * Tests the home banner that StartHost.homeBanner builds from the served ad list, and where taps
 * lead, each test starting from StartHost.fresh. The first test serves ad 101 and checks its
 * image, tracking requests, the other parts of the ad list, and taps for each ad type, then
 * restarts with ad 102 to check the browser type. The second checks that an answer without startup
 * ads removes the cached startup ad, and that a failed answer leaves only the fixed entry.
 */
package com.mt.mttt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mt.mttt.activity.MoreFunctionActivity;
import com.mt.mttt.app.BaseApplication;
import com.renvozo.ad.AdInfo;
import com.renvozo.ad.AdLoader;
import com.renvozo.ad.AdView;
import com.renvozo.ad.AdWebviewActivity;
import com.renvozo.ad.StartupAdManager;
import com.renvozo.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/** The home banner (AdManager2, AdManager, AdView) with the ads that the ad stand-in serves, and its taps. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Before
    public void setUp() throws Exception {
        StartHost.fresh();
    }

    @Test
    public void bannerShowsTheServedAdAndTapsOpenByType() throws Exception {
        StartHost.serveAdList(200, StartHost.adListWith(101));
        AdView banner = StartHost.homeBanner(2);
        // Two children: the fixed entry plus ad 101.
        assertEquals("the fixed entry and the served ad", 2, banner.getChildCount());
        assertEquals(101, banner.getAdList().get(banner.getCurrentIndex()).adId);
        // Showing the banner fetches the ad's image and sends its show tracking request.
        assertTrue(StartHost.requested("ads.example", "/img/banner1.png"));
        assertTrue("show ping", StartHost.requested("ads.example", "/track/show"));
        // the list's other parts: the recommend entry and the start control's pocket switch
        assertEquals("com.example.gifmaker", com.renvozo.ad.AdRecommendHolder.recommendAppId);
        assertTrue(BaseApplication.getInstance().getSharedPreferences("mt_share_info", 0).getBoolean("IS_SHOW_GUIDEFRAGMENT_PAGE", false));

        Intent page = StartHost.tap(banner); // type 1: the ad's page in the app's web view
        assertEquals(AdWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ads.example/page/summer.html", ((AdInfo) page.getSerializableExtra("mtAd")).htmlUrl);
        assertTrue("click ping", StartHost.requested("ads.example", "/track/click"));

        // Swiping moves the current index from the served ad back to index 0, the fixed entry.
        StartHost.swipe(banner); // a swipe pages to the fixed entry: type 3, the named class
        assertEquals(0, banner.getCurrentIndex());
        assertEquals(MoreFunctionActivity.class.getName(), StartHost.tap(banner).getComponent().getClassName());

        // Resetting first lets a list with only ad 102 build a new banner in place of the one
        // showing 101.
        StartHost.fresh();
        StartHost.serveAdList(200, StartHost.adListWith(102));
        Intent browser = StartHost.tap(StartHost.homeBanner(2)); // type 2: a browser
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://photo-editor.example/", browser.getDataString());
    }

    @Test
    public void emptyOrFailedAdAnswer() throws Exception {
        // Seeds a cached startup ad so the empty answer has something to remove.
        PrefsHelper.putDefaultString(BaseApplication.getInstance(), "startup_info", "{\"id\":31,\"showPic\":\"http://ads.example/img/startup.png\"}");
        StartHost.serveAdList(200, "{}");
        AdLoader.loadAd(BaseApplication.getInstance(), false, null);
        // Loading runs asynchronously, so this polls up to 30 times at 100 ms for the cache to
        // empty.
        for (int i = 0; i < 30 && StartupAdManager.loadStartupInfo(BaseApplication.getInstance()) != null; i++) Thread.sleep(100);
        assertNull("an answer without startup ads drops the cached one", StartupAdManager.loadStartupInfo(BaseApplication.getInstance()));

        StartHost.fresh();
        StartHost.serveAdList(500, "server error");
        // On a 500 answer no ad is added, so the count is 1.
        assertEquals("a failed answer leaves only the fixed entry", 1, StartHost.homeBanner(2).getChildCount());
    }
}
