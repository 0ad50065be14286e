package com.mt.mttt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.mtalbum.AlbumActivity;
import com.renvozo.ad.AdInfo;
import com.renvozo.ad.DownloadService;
import com.renvozo.ad.GetRequestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The ad's page (AdWebviewActivity, AdWebViewFragment, AdWebView) and the mttt:// deep link (GetRequestActivity). */
@RunWith(RobolectricTestRunner.class)
public class AdPageTest {

    @Before
    public void setUp() throws Exception {
        StartHost.fresh();
    }

    @Test
    public void offlineThePageShowsTheOfflinePageAndADownloadLinkDownloadsTheFile() throws Exception {
        AdInfo ad = new AdInfo();
        ad.htmlUrl = "http://ads.example/page/summer.html";
        Activity activity = AppRun.open(new Intent(BaseApplication.getInstance(), com.renvozo.ad.AdWebviewActivity.class).putExtra("mtAd", ad));
        WebView web = activity.findViewById(R.id.web);
        // Only the start is asserted: the ad's htmlUrl followed by a platform=android query.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://ads.example/page/summer.html?platform=android"));

        // the WebView's part: the page cannot be reached
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", shadowOf(web).getLastLoadedUrl());
        // A connection error swaps the page for the bundled nonetwork.html asset.
        assertEquals("file:///android_asset/ad/nonetwork.html", shadowOf(web).getLastLoadedUrl());

        // a download link on the page: com.renvozo.ad.DownloadService fetches the file and opens it
        shadowOf(web).getDownloadListener().onDownloadStart("http://video.dl.vendor.example/video_app.apk", "", "", "application/vnd.android.package-archive", 178);
        // The listener only starts a service; the next recorded service start must be
        // DownloadService.
        Intent started = shadowOf(BaseApplication.getInstance()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds the
        // service from the captured intent and runs one start.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // The saved file must reach the size of the source file under stubs/server/data.
        assertTrue(StartHost.downloaded(new File(Environment.getExternalStorageDirectory(), "download/video_app.apk"),
                new File("stubs/server/data/ad/video_app.apk").length()));
    }

    @Test
    public void theDeepLinkDownloadsTheAdsPackImportsItAndOpensTheAlbum() throws Exception {
        StartHost.serveAdList(200, StartHost.adListWith(103));
        Intent tapped = StartHost.tap(StartHost.homeBanner(2));
        AdInfo ad = (AdInfo) tapped.getSerializableExtra("mtAd");
        // Ad 103 in the served list carries material 102, the pack the link should bring in.
        assertEquals("102", ad.materials.get(0).materialId);
        Activity activity = AppRun.open(tapped);
        WebView web = activity.findViewById(R.id.web);
        // Pack 102 is absent before the link, so the final check shows the link imported it.
        assertFalse(new MaterialEntityManager(activity).hasMaterials(102));

        // the page's link, as the WebView hands it to the app
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mttt://tietu?adid=103");
        Intent link = shadowOf(activity).getNextStartedActivity();
        // Resolving through the manifest proves the mttt link maps to GetRequestActivity; the
        // intent is then opened with that class set.
        ResolveInfo resolved = activity.getPackageManager().resolveActivity(link, 0);
        assertEquals(GetRequestActivity.class.getName(), resolved.activityInfo.name);
        Activity request = AppRun.open(link.setClassName(activity, resolved.activityInfo.name));

        Activity album = request;
        // Steps at most 50 times, one settle each, until settle returns a screen other than the
        // request one.
        for (int i = 0; i < 50 && album == request; i++) album = StartHost.settle(album, 1);
        assertTrue(album instanceof AlbumActivity);
        // The default of true makes false mean the extra was set: the album opens for a single
        // picture.
        assertFalse(album.getIntent().getBooleanExtra("isMulitSelected", true));
        assertTrue(StartHost.requested("themes.example", "/packs/cute.zip"));
        assertTrue("the pack is in the database", new MaterialEntityManager(activity).hasMaterials(102));
    }
}
