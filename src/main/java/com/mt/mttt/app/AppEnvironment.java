/*
 * Keeps process-wide values in static fields: screen metrics, version name and code, storage
 * directories, and weak references to open activities. Screen metrics, version info and most
 * directories are computed on first request and then reused for the life of the process, so a
 * later change such as a rotation is not picked up. The save path and root path are stored through
 * AppPreferences instead of being cached here. The material directory is created as a side effect
 * of initCacheDir.
 */
package com.mt.mttt.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppEnvironment {
    /**
     * Zero until loadScreenMetrics runs with an Activity.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 0;

    private static String versionName = null;
    private static String materialDir = null;
    private static String extraDir = null;
    private static String appDir = null;

    private static int versionCode = 0;

    public static String encodedData = "011100000010010110111000110010000101100010100110000111101010001111101111111111101011001000001001011101010101010101100001001011000111110011010100100100001011101111000100000001010010000010001100";

    /**
     * Activities are held weakly so finished ones can be collected; finishAllActivities finishes
     * those still alive and empties the list.
     */
    public static List<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();

    /**
     * Always returns true. AppConfig passes an empty string on upgrade, which makes getCameraDir
     * fall back to DCIM/Camera.
     */
    public static boolean savePreference(String savePath) {
        AppPreferences pref = AppPreferences.getInstance();
        pref.setSavePath(savePath);
        return true;
    }

    /**
     * Cached after the first successful lookup; on failure null is returned and the lookup is
     * tried again on the next call.
     */
    public static String getVersionName(Context context) {
        if (versionName == null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception ex) {
                Logger.logException(ex);
                return null;
            }
            return versionName;
        } else {
            return versionName;
        }
    }

    public static String cacheDir = null;

    /**
     * Builds cacheDir once, appending /.temp to the external cache path or using a fixed path when
     * none is available. ensureMaterialDir runs on every call. The Context overload below does the
     * same with a caller-supplied context.
     */
    public static void initCacheDir() {
        if (cacheDir == null) {
            cacheDir = CompatHelper.getExternalCachePath(BaseApplication.getInstance());
            if (cacheDir == null) {
                cacheDir = "/sdcard/Android/data/com.mt.mttt/cache/.temp";
            } else {
                cacheDir = cacheDir + "/.temp";
            }
        }

        ensureMaterialDir();
    }

    public static void initCacheDir(Context context) {
        if (cacheDir == null) {
            cacheDir = CompatHelper.getExternalCachePath(context);
            if (cacheDir == null) {
                cacheDir = "/sdcard/Android/data/com.mt.mttt/cache/.temp";
            } else {
                cacheDir = cacheDir + "/.temp";
            }
        }
        ensureMaterialDir();
    }

    public static void ensureMaterialDir() {
        // Only the first call creates the folder, so if it is deleted later it is not recreated in
        // this process.
        if (materialDir == null) {
            materialDir = Environment.getExternalStorageDirectory()
                    + "/Android/data/com.mt.mttt/material";
            FileUtils2.createDirectory(materialDir);
        }
    }

    public static void clearPreference(String savePath) {
        AppPreferences pref = AppPreferences.getInstance();
        pref.setRootPath(savePath);
    }

    public static int getVersionCode(Context context) {
        // A value of 0 means not yet read; once a nonzero code is stored it is returned without
        // another lookup.
        if (versionCode == 0) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logException(e);
            }
            versionCode = info.versionCode;
            return versionCode;
        } else {
            return versionCode;
        }
    }

    public static String getMaterialDir() {
        // materialDir is set through initCacheDir, which also sets cacheDir.
        if (materialDir == null) {
            initCacheDir();
        }
        return materialDir;
    }

    public static String getSharePicPath() {
        return getMaterialDir() + "/img_share_friends.img";
    }

    public static String getCameraDir() {
        AppPreferences pref = AppPreferences.getInstance();
        String saveDir = pref.getSavePath();

        // The fallback is not written back to preferences, so while the stored path stays empty it
        // is rebuilt and the folder checked on each call.
        if (TextUtils.isEmpty(saveDir)) { // 初始化
            saveDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)
                    .toString() + "/Camera/";
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return saveDir;
    }

    public static String getSavedPath() {
        AppPreferences pref = AppPreferences.getInstance();
        return pref.getRootPath();
    }

    public static String getAppDir() {
        if (appDir == null) {
            appDir = Environment.getExternalStorageDirectory() + "/MTTT/";
        }
        return appDir;
    }

    public static void finishAllActivities() {
        for (WeakReference<Activity> ref : activityRefs) {
            if (ref.get() != null) {
                ref.get().finish();
            }
        }
        // The list is emptied even for references whose activity was already collected.
        activityRefs.clear();
    }

    public static void loadScreenMetrics(Activity aActivity) {
        // Measures only while any value is still zero, so the first activity's metrics are kept
        // afterwards.
        if (screenWidth == 0 || screenHeight == 0 || screenDensity == 0) {
            Display display = aActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            screenDensity = dm.density;
        }
    }
}
