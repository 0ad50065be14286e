package com.mt.mttt.setting;

import android.app.Application;

import com.mt.mttt.AppRun;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.AppPreferences;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The host for the settings tests: AppRun's, with the app's statics fresh (a new process). */
final class SettingRun {
    private SettingRun() {}

    static Application setUpHost() throws Exception {
        Application app = AppRun.setUpHost();
        for (String field : new String[] {"materialDir", "extraDir", "appDir", "cacheDir"}) {
            ReflectionHelpers.setStaticField(AppEnvironment.class, field, null);
        }
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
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
