package com.mt.mttt.setting;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.mt.mttt.AppRun;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.AppPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host for the settings tests: storage mounted, a connected Wi-Fi network, the app's statics fresh. */
final class SettingRun {
    private SettingRun() {}

    static Application setUpHost() throws Exception {
        Application app = AppRun.setUpHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String field : new String[] {"materialDir", "extraDir", "appDir", "cacheDir"}) {
            ReflectionHelpers.setStaticField(AppEnvironment.class, field, null);
        }
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        return app;
    }

    /** Idles the main looper until the condition holds, at most the given seconds. */
    static boolean await(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
