/*
 * Drives the app's start under Robolectric, with StartHost.fresh() before each test and
 * StartHost.settle advancing the looper and following started activities. The stored firstRun and
 * versionCode preferences decide which path a launch takes: the guide on a first or upgrade start,
 * or the cached startup ad on a later one. Results are read from the stub servers' recorded
 * requests, Robolectric's recorded broadcasts and started intents, and the latest dialog.
 */
package com.mt.mttt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.MtttActivity;
import com.mt.mttt.activity.RootActivity;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.AppPreferences;
import com.renvozo.ad.AdInfo;
import com.renvozo.ad.AdLoader;
import com.renvozo.ad.AdWebviewActivity;
import com.renvozo.ad.StartupAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: MtttActivity through the guide or the startup ad to RootActivity, with the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() throws Exception {
        // Resets the static singletons and the request log, so no test sees another's cached ad
        // list, push data or requests.
        StartHost.fresh();
    }

    private static Activity launch() throws Exception {
        return AppRun.open(new Intent(BaseApplication.getInstance(), MtttActivity.class));
    }

    @Test
    public void firstStartGoesThroughTheGuideToHomeWithTheBundledMaterials() throws Exception {
        // Forty tenths is about four seconds of wall time, for the start's delayed and background
        // work to finish.
        Activity current = StartHost.settle(launch(), 40);
        assertTrue(current instanceof MtttActivity);
        ViewPager guide = current.findViewById(R.id.viewpager_start_guide);
        assertTrue("the guide shows on a first start", guide.isShown());
        // Jumps to the last guide page, where the follow box and the start button are.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        current = StartHost.settle(current, 5);
        android.widget.CheckBox follow = current.findViewById(R.id.checkbox_whether_focus);
        assertTrue("on Wi-Fi the follow box shows, ticked", follow.isShown() && follow.isChecked());
        current.findViewById(R.id.btn_start_app).performClick();
        current = StartHost.settle(current, 20);

        assertTrue(current instanceof RootActivity);
        // Once the bundled database import has run, getDbSuccess reads 1.
        assertEquals(1, AppPreferences.getInstance().getDbSuccess());
        try (Cursor c = current.getContentResolver().query(
                Uri.parse("content://com.mt.mttt.provider.database/name/material"), null, null, null, null)) {
            assertTrue("bundled materials imported", c.getCount() > 0);
        }
        assertTrue(shadowOf(BaseApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.mt.mttt.dbbuild.action".equals(i.getAction())));
        // requested polls for up to 3 s, so the negative check on the next line always waits the
        // full 3 s.
        assertTrue(StartHost.requested("ads.example", "/ad/androidtt.json"));
        assertFalse("no push check on a first start", StartHost.requested("push.app.example", "/push/androidtt.json"));
    }

    @Test
    public void laterStartShowsTheCachedStartupAdWhoseTapOpensItsPageThenHomeShowsThePushNotice() throws Exception {
        // firstRun false with versionCode 1 makes a later start of the same version. Compare
        // versionCode 0 in the upgrade test.
        AppPreferences.getInstance().setFirstRun(false);
        AppPreferences.getInstance().setVersionCode(1);
        // an earlier start fetched the ad list: the startup ad's entry and picture are cached
        AdLoader.loadAd(BaseApplication.getInstance(), false, null);
        // Waits up to about 5 s for the background fetch to store the startup entry and cache its
        // picture.
        for (int i = 0; i < 50 && !(StartupAdManager.loadStartupInfo(BaseApplication.getInstance()) != null
                && StartupAdManager.isImageCached("http://ads.example/img/startup.png")); i++) Thread.sleep(100);
        // Clears the statics and requests again, so the launch must use what the fetch stored, and
        // later request checks count only this start.
        StartHost.fresh();

        Activity start = launch();
        // Only three tenths, so the ad screen is checked before the start moves on.
        Activity current = StartHost.settle(start, 3);
        assertTrue(current instanceof MtttActivity);
        assertNotNull(((ImageView) current.findViewById(R.id.iv_start_ad)).getDrawable());
        assertTrue(current.findViewById(R.id.fl_start_ad_skip).isShown());
        // a tap on the startup ad opens home and, for click_action 2, the ad's page in the app
        current.findViewById(R.id.iv_start_ad).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity hands intents out in the order they were started: the ad page
        // comes first, then home.
        Intent page = shadowOf(current).getNextStartedActivity(), home = shadowOf(current).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(AdWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ads.example/page/startup.html", ((AdInfo) page.getSerializableExtra("mtAd")).htmlUrl);
        // Three seconds on home lets the click tracking and the push check reach the stub servers.
        StartHost.settle(AppRun.open(home), 30);

        assertTrue(StartHost.requested("ads.example", "/track/click"));
        assertTrue(StartHost.requested("api.example", "/click.php"));
        assertTrue(StartHost.requested("push.app.example", "/push/androidtt.json"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the served push notice shows", dialog != null && dialog.isShowing());
        assertEquals("New theme packs", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick(); // open type 1: the notice's page in push.WebviewActivity
        Intent notice = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(com.renvozo.push.WebviewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("http://www.collage-app.example/news/7.html", notice.getStringExtra(com.renvozo.push.WebviewActivity.EXTRA_URL));
        // The page is opened to check that its WebView actually loaded the notice's URL.
        Activity noticePage = AppRun.open(notice);
        assertEquals("http://www.collage-app.example/news/7.html",
                shadowOf((android.webkit.WebView) noticePage.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void anUpgradeStartShowsTheGuideAgain() throws Exception {
        AppPreferences.getInstance().setFirstRun(false);
        AppPreferences.getInstance().setVersionCode(0); // installed over an older version
        Activity current = StartHost.settle(launch(), 40);
        assertTrue(current instanceof MtttActivity);
        assertTrue(current.findViewById(R.id.viewpager_start_guide).isShown());
        // The start stores the current version code, which this test expects to be 1.
        assertEquals(1, (int) AppPreferences.getInstance().getVersionCode());
    }

    @Test
    public void backOnTheStartupScreenLeavesThroughTheNativeBridge() throws Exception {
        Activity start = StartHost.settle(launch(), 1);
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
