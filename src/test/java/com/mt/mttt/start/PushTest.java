/*
 * Tests push notices under Robolectric, each test starting from StartHost.fresh. The show helper
 * builds a PushData and shows it through PushManager.showPushDialog, logging each callback into
 * calls so a test can check their order. The first test presses dialog buttons for open type 2 and
 * checks the browser starts and callback sequence, then an open type 3 notice whose download runs
 * in com.renvozo.net.DownloadService, bound by hand from its static bindIntent. The second starts
 * PushManager three times to check the hourly limit on server checks and that a notice id already
 * stored as shown is not offered again.
 */
package com.mt.mttt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.recommend.RecommendManager;
import com.renvozo.net.DownloadService;
import com.renvozo.push.PushData;
import com.renvozo.push.PushDialogCallback;
import com.renvozo.push.PushListener;
import com.renvozo.push.PushManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServers;

/** Push notices (PushManager, PushCheckThread, PushDialog) and the download that a notice of open type 3 starts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Written by the dialog callbacks and by the listener's onRawJson and onNoPush; JUnit makes a
     * new instance for each test, so each starts empty.
     */
    private final ArrayList<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StartHost.fresh();
    }

    private Dialog show(Activity activity, int openType, String url, String... buttons) {
        PushData data = new PushData();
        // The id depends only on the open type: all three type-2 notices get 42, the type-3 one
        // 43.
        data.id = 40 + openType;
        data.title = "Notice";
        data.url = url;
        data.openType = openType;
        // The button count picks the layout: one text shows only btn_single, two show ok and
        // cancel with these labels.
        data.btnTexts = new ArrayList<>(Arrays.asList(buttons));
        PushManager.showPushDialog(activity, data, new PushDialogCallback() {
            public void onShow() { calls.add("show"); }
            public void onClick() { calls.add("click"); }
            public void onCancel() { calls.add("cancel"); }
        });
        // Returns the latest dialog, which is the one just shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dialogButtonsActByOpenType() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog view = show(activity, 2, "http://www.collage-app.example/news/8.html", "Open", "Later");
        view.findViewById(R.id.btn_ok).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.collage-app.example/news/8.html", browser.getDataString());
        // The OK press opens the URL in a browser and also closes the dialog.
        assertFalse(view.isShowing());

        Dialog single = show(activity, 2, "http://www.collage-app.example/news/9.html", "Got it");
        assertFalse(single.findViewById(R.id.btn_ok).isShown());
        single.findViewById(R.id.btn_single).performClick();
        Dialog cancel = show(activity, 2, "http://www.collage-app.example/news/10.html", "Open", "Later");
        assertEquals("Later", ((TextView) cancel.findViewById(R.id.btn_cancel)).getText().toString());
        cancel.findViewById(R.id.btn_cancel).performClick();
        assertFalse(single.isShowing() || cancel.isShowing());
        // Each dialog logs show, then its press: OK and the single button log click, the Later
        // button logs cancel.
        assertEquals(Arrays.asList("show", "click", "show", "click", "show", "cancel"), calls);

        // open type 3: the file downloads through com.renvozo.net.DownloadService and opens at the end
        File file = new File(Environment.getExternalStorageDirectory(), "download/video_app.apk");
        show(activity, 3, "http://video.dl.vendor.example/video_app.apk", "Download", "Cancel").findViewById(R.id.btn_ok).performClick();
        // The download is started by binding, so the test reads the service's bindIntent, builds
        // the service and calls onBind itself.
        Intent bind = (Intent) StartHost.field("com.renvozo.net.DownloadService", "bindIntent");
        Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind);
        assertTrue(StartHost.downloaded(file, new File("stubs/server/data/ad/video_app.apk").length()));
        Intent open = null;
        // Polls up to 30 times at 100 ms for the VIEW start that opens the finished file.
        for (int i = 0; i < 30 && open == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            open = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(file.getPath(), open.getData().getPath());
    }

    @Test
    public void checksAtMostHourlyAndANoticeShownOnceIsNotShownAgain() throws Exception {
        ArrayList<PushData> ready = new ArrayList<>();
        PushListener listener = new PushListener() {
            public void onPushReady(PushData data) { ready.add(data); }
            public void onForceUpdate(PushData data) {}
            public void onUpdateFound(PushData data) {}
            public void onShareDataReceived(JSONObject data) {}
            public void onRawJson(String rawJson) { calls.add("json"); }
            public void onNoPush() { calls.add("none"); }
        };
        PushManager.start(BaseApplication.getInstance(), listener, false);
        for (int i = 0; i < 50 && ready.isEmpty(); i++) Thread.sleep(100);
        // The first check returns notice 7, waited for up to 50 times at 100 ms.
        assertEquals(7, ready.get(0).id);
        // The same push answer turns the recommend box on.
        assertTrue(RecommendManager.recommendEnabled);

        PushManager.start(BaseApplication.getInstance(), listener, false); // within the hour: no check
        Thread.sleep(300);
        // One request to the push host over both starts shows the second made none.
        assertEquals(1, new ArrayList<>(StubServers.REQUESTS).stream().filter(r -> r.host.equals("push.app.example")).count());
        // After the skipped check the recommend flag reads false.
        assertFalse(RecommendManager.recommendEnabled);

        // Clearing the push preferences lets the next start check again, while the stored shown-id
        // list [7] marks notice 7 as already shown.
        BaseApplication.getInstance().getSharedPreferences("push", 0).edit().clear().putString("pushed_dataid_key", "[7]").commit();
        PushManager.start(BaseApplication.getInstance(), listener, false);
        // Waits for onNoPush, which shows the check ended without offering a notice.
        for (int i = 0; i < 50 && !calls.contains("none"); i++) Thread.sleep(100);
        assertEquals("a notice already shown is not offered again", 1, ready.size());
    }
}
