package com.mt.mttt.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mt.ikq.mttt.R;
import com.mt.mttt.AppRun;
import com.mt.mttt.activity.RootActivity;
import com.mt.mttt.app.BaseApplication;
import com.renvozo.ad.AdLoader;
import com.renvozo.ad.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.AdService;
import stubserver.StubServers;

/** The start area's test helpers: a fresh host per test (the app's static singletons cleared), bounded waits, the ad list served and the home banner. */
final class StartHost {
    private StartHost() {}

    static void fresh() throws Exception {
        AppRun.setUpHost();
        // free space on every storage path: the camera folder is not under getExternalStorageDirectory() here
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        StubServers.REQUESTS.clear();
        clear("com.mt.mttt.util.AppPreferences", "instance", null);
        clear("com.renvozo.ad.AdManager", "indexJson", null);
        clear("com.renvozo.ad.StartupAdManager", "startupLoaded", false);
        clear("com.renvozo.push.PushManager", "pushData", null);
        clear("com.renvozo.push.PushManager", "updateData", null);
        clear("com.renvozo.push.PushManager", "updateJson", null);
    }

    private static void clear(String type, String name, Object value) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper about the given tenths of a second of wall time, opening each activity started. */
    static Activity settle(Activity current, int tenths) throws Exception {
        for (int i = 0; i < tenths; i++) {
            current = AppRun.run(current, Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return current;
    }

    /** A static field of the program's own code (for what the host does with a recorded bind intent). */
    static Object field(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Waits, a few seconds at most, until the file exists and holds the given bytes. */
    static boolean downloaded(java.io.File file, long length) throws Exception {
        for (int i = 0; i < 50 && !(file.isFile() && file.length() == length); i++) {
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return file.isFile() && file.length() == length;
    }

    /** True once a request for the host and path reached the stand-ins (the app sends most of them from other threads: waits up to 3 s). */
    static boolean requested(String host, String path) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            synchronized (StubServers.REQUESTS) {
                for (StubServers.Request r : StubServers.REQUESTS) {
                    if (r.host.equals(host) && r.path.equals(path)) return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The ad stand-in answers the ad list with the given status and body; everything else as usual. */
    static void serveAdList(int status, String body) {
        AdService usual = new AdService();
        StubServers.register(request -> request.path.startsWith("/ad/")
                ? new StubServers.Response(status, "application/json", body.getBytes(StandardCharsets.UTF_8))
                : usual.handle(request), "ads.example");
    }

    /** The served ad list with only the banner ad of the given id. */
    static String adListWith(int id) throws Exception {
        JSONObject list = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/ad/androidtt.json").toPath()), StandardCharsets.UTF_8));
        JSONArray all = list.getJSONObject("index").getJSONArray("info"), one = new JSONArray();
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getInt("id") == id) one.put(all.getJSONObject(i));
        list.getJSONObject("index").put("info", one);
        return list.toString();
    }

    /** As the start does: the ad list is fetched, then home opens; returns the banner once it holds the ads or after a few seconds. */
    static AdView homeBanner(int ads) throws Exception {
        AdLoader.loadAd(BaseApplication.getInstance(), false, null);
        Activity root = AppRun.open(new Intent(BaseApplication.getInstance(), RootActivity.class));
        ViewGroup container = root.findViewById(R.id.layout_ad);
        for (int i = 0; i < 40; i++) {
            StartHost.settle(root, 1);
            if (container.getChildCount() > 0 && ((AdView) container.getChildAt(0)).getChildCount() >= ads) break;
        }
        return (AdView) container.getChildAt(0);
    }

    static Intent tap(AdView banner) {
        long t = SystemClock.uptimeMillis();
        banner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
    }

    /** A quick right-to-left swipe across the view. */
    static void swipe(android.view.View view) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
