/*
 * Tests com.renvozo.ad.DownloadService, each test starting from StartHost.fresh. The first opens
 * MtttActivity with a push answer holding no notices and an open recommend box, presses OK in the
 * recommend dialog, runs the download, then follows the finished notification and the install
 * prompt back to the saved file. The second starts the service directly for a file the server
 * lacks and checks the toast, the notification and what is left on disk. runService is shared by
 * both: it checks that the manifest resolves the intent to DownloadService and then runs one
 * start.
 */
package com.mt.mttt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.MtttActivity;
import com.mt.mttt.activity.RootActivity;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.recommend.RecommendDialog;
import com.mt.mttt.recommend.RecommendManager;
import com.mt.mttt.util.AppPreferences;
import com.renvozo.ad.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubserver.StubServers;

/** com.renvozo.ad.DownloadService (DownloadThread): the recommend dialog's download, and a failed one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() throws Exception {
        StartHost.fresh();
    }

    /** The host's part for a started service: the manifest resolves the (implicit) intent, the service runs it. */
    private static void runService(Intent started) {
        // The intents here name an action rather than a class, so the manifest must map it to
        // DownloadService before the service is built and run by hand.
        assertEquals(DownloadService.class.getName(),
                BaseApplication.getInstance().getPackageManager().resolveService(started, 0).serviceInfo.name);
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void withNoPushNoticeHomeShowsTheRecommendDialogWhoseOkDownloadsTheApp() throws Exception {
        // Set before launch; with them MtttActivity settles on RootActivity as asserted below.
        AppPreferences.getInstance().setFirstRun(false);
        AppPreferences.getInstance().setVersionCode(1);
        // An empty pushdata list with the recommend box open; with no notice to show, home shows
        // the recommend dialog.
        StubServers.register(request -> StubServers.Response.text("application/json",
                "{\"pushdata\":[],\"tjbox\":{\"open\":1}}"), "push.app.example");
        // At most 30 settle steps to reach the home screen.
        android.app.Activity home = StartHost.settle(AppRun.open(new Intent(BaseApplication.getInstance(), MtttActivity.class)), 30);
        assertTrue(home instanceof RootActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the recommend dialog shows", dialog instanceof RecommendDialog && dialog.isShowing());

        // the device's part: this app's home screen is the running task on top
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        shadowOf((android.app.ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent started;
        do started = shadowOf(BaseApplication.getInstance()).getNextStartedService(); // home also starts MaterialDownloadService
        while (!"com.mt.mttt.DownloadService".equals(started.getAction()));
        // The download URL comes from the recommend data served for this run.
        assertEquals("http://video.dl.vendor.example/video_app.apk", started.getStringExtra("url"));
        runService(started);
        // the finished download is renamed to an .apk, ready to install
        File file = new File(started.getStringExtra("savePath"), started.getStringExtra("appName").replace(".file", ".apk"));
        assertTrue(StartHost.downloaded(file, new File("stubs/server/data/ad/video_app.apk").length()));

        // its finished notification opens the file through DownloadServiceActivity
        int id = started.getIntExtra("notificationId", -1);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification done = null;
        // Polls up to 30 settle steps until the notification's content intent carries a url extra,
        // which the finished download's notification does.
        for (int i = 0; i < 30 && (done == null || done.contentIntent == null
                || shadowOf(done.contentIntent).getSavedIntent().getStringExtra("url") == null); i++) {
            StartHost.settle(home, 1);
            done = shadowOf(notifications).getNotification(id);
        }
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(file.getPath(), tap.getStringExtra("url"));
        // Opening the tap intent starts a VIEW of the saved file, and afterwards no notification
        // remains under that id.
        android.app.Activity opener = AppRun.open(tap);
        Intent view = shadowOf(opener).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file.getPath(), view.getData().getPath());
        assertEquals(null, shadowOf(notifications).getNotification(id));

        // RecommendManager finds the downloaded app: its install prompt opens that file
        while (shadowOf(BaseApplication.getInstance()).getNextStartedActivity() != null) ;
        RecommendManager.installDownloadedApks();
        Intent install = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(file.getPath(), install.getData().getPath());
    }

    @Test
    public void aFailedDownloadSaysSoAndDropsItsNotification() throws Exception {
        // The service is started by action, limited to this package, like the app's own start.
        Intent start = new Intent("com.mt.mttt.DownloadService").setPackage(BaseApplication.getInstance().getPackageName());
        start.putExtra("url", "http://camera.dl.vendor.example/missing_app.apk");
        start.putExtra("appName", "missing.file");
        start.putExtra("notificationId", 9);
        // The trailing slash lets the name be joined to the folder.
        start.putExtra("savePath", Environment.getExternalStorageDirectory() + "/download/");
        runService(start);
        // The expected toast is the app name followed by the download_fail string, which must
        // begin with a space as the later check asserts.
        String failed = "missing.file" + BaseApplication.getInstance().getString(R.string.download_fail);
        // Polls up to 50 times at 100 ms, idling the main looper so a posted toast becomes the
        // latest one.
        for (int i = 0; i < 50 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertTrue("the name and the message stand apart", failed.startsWith("missing.file "));
        NotificationManager notifications = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(null, shadowOf(notifications).getNotification(9));
        // Passes whether the file is missing or empty, since a missing file reports length 0.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/missing.file").length() > 0);
    }
}
