/*
 * Holds app-wide switches (ad and feature flags, channel id, push interval) as static fields, plus
 * helpers for version-upgrade detection, package and device queries, stream and asset copying, and
 * launching intents. loadConfig fills the switches by parsing the bundled asset
 * channel/appconfig.xml and then, when it exists, a test XML file on external storage. Because the
 * test file is parsed second, any key it sets overrides the asset value. parseConfigXml is the
 * single parser for both sources and writes straight into the static fields, which the getters
 * return unchanged. A field keeps its declared default for any key absent from both files.
 */
package com.mt.mttt.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.webkit.MimeTypeMap;

import com.renvozo.net.FileNameUtils;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MtttActivity;
import com.mt.mttt.recommend.RecommendManager;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.AppPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AppConfig {

    private static String tag = "S40609";
    private static String cachedFilePath = null;
    /**
     * Cached result of getDeviceId3; it stays null or empty until a call gets a non-empty id.
     */
    private static String deviceId = null;
    /**
     * 测试环境开关
     */
    public static boolean forTest = false;

    /**
     * 推送时间间隔。
     */
    public static int pushTimeDistance = 1;

    /**
     * 渠道
     */
    public static String channelId = "";

    /**
     * 是否需要积图广告
     */
    public static boolean isNeedMaterialAd = true;

    /**
     * 应用推荐
     */
    public static boolean isNeedAppRecommend = true;

    /**
     * 是否检查升级
     */
    public static boolean isNeedCheckUpdate = true;

    /**
     * 首页广告
     */
    public static boolean isNeedHomepageAd = true;

    /**
     * 首页广告推首页第二个渠道开关，默认不打开
     */
    public static boolean isNeedHomepageAdSecondChannel = false;

    /**
     * 保存分享的广告
     */
    public static boolean isNeedSaveshareAd = false;

    /**
     * 开屏广告
     */
    public static boolean isNeedStartupAd = true;

    /**
     * 是否需要第三方应用，默认true
     */
    public static boolean isNeedThirdApp = true;

    /**
     * Classifies this launch against the version code stored in AppPreferences: 1 for first run, 2
     * for an upgrade, and 0 for no change or for an exception raised before a branch assigns its
     * type. When needToUpdate is false the stored values stay as they were, so a later call
     * reports the same result again, but the save-path reset and recommendation clearing still
     * run. Example: stored 2700 and installed 2800 take the upgrade branch, reset the save path
     * because 2700 is at most 2710, and return 2.
     */
    public static int handleVersionUpgrade(Context aContext, boolean needToUpdate) {
        int type = 0;
        try {
            final AppPreferences preferences = AppPreferences.getInstance();

            int newVersion = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).versionCode;
            int oldVersion = (int) preferences.getVersionCode();
            // First run is checked before the version comparison, so the initial launch never
            // reports an upgrade.
            if (preferences.isFirstRun()) {
                if (needToUpdate) {
                    preferences.setFirstRun(false);
                    preferences.setVersionCode(newVersion);
                }
                type = 1;
            } else if (oldVersion < newVersion) {
                if (needToUpdate) {
                    preferences.setVersionCode(newVersion);
                }
                // reset save path when upgrading from an old version
                if (oldVersion <= 2710) {
                    // An empty save path makes AppEnvironment.getCameraDir fall back to the public
                    // DCIM/Camera folder.
                    AppEnvironment.savePreference("");
                }

                // 升级版本时，先清除掉旧的推荐记录
                RecommendManager.clearRecommendRecord();

                type = 2;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return type;
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks and returns it as text, or null when
     * a read fails. When closeStream is true the stream is closed in every case, failure included;
     * otherwise the caller still owns it.
     */
    public static String readStream(InputStream is, boolean closeStream) {
        try {
            byte[] buff = new byte[1024];
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();

            int lenght = 0;
            while ((lenght = is.read(buff)) != -1) {
                buffer.write(buff, 0, lenght);
            }
            // Decoded once, so a UTF-8 character split between two reads stays whole.
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        } finally {
            if (closeStream) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The Resources argument is not read here or in the similar getters below; the flag as loaded
     * by loadConfig is returned.
     */
    public static boolean isNeedHomepageAd(Resources res) {
        return isNeedHomepageAd;
    }

    public static boolean isNeedCheckUpdate(Resources res) {
    	return isNeedCheckUpdate;
    }

    public static boolean isNeedThirdApp() {
        return isNeedThirdApp;
    }

    /**
     * Compares the package of the top activity of the most recent task with this app's package,
     * and returns true only on an exact match.
     */
    public static boolean isAppInForeground(Context context) {
        String topActivityPackageName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        topActivityPackageName = taskList.get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(topActivityPackageName) && topActivityPackageName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

    /**
     * Collects the names of all installed packages and checks whether packageName is among them.
     * Any exception from the package query yields false. checkPackageInstalled answers the same
     * question with a single lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean bInstalled = false;
        try {
            List packages;

            PackageManager pm = context.getPackageManager();
            packages = pm.getInstalledPackages(0);

            List<String> list = new ArrayList<String>();
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = (PackageInfo) packages.get(i);
                    list.add(packageInfo.packageName);
                }
            }

            bInstalled = list.contains(packageName);

        } catch (Exception ex) {
            Logger.logException(ex);
            bInstalled = false;
        }
        return bInstalled;
    }

    /**
     * 拷贝Assets资源到SDCard下面
     *
     * @param context
     * @param fileUrl
     * @param destination
     */
    public static boolean copyAssetToFile(Context context, final String fileUrl, final String destination) {
        if ((null == context)
                && TextUtils.isEmpty(fileUrl)) {
            return false;
        }

        // An empty destination returns false before any asset is opened.
        if (TextUtils.isEmpty(destination)) {
            return false;
        }

        boolean b = false;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(fileUrl);
            final File file = new File(destination);

            // FileOutputStream truncates an existing file at destination; if the parent folder
            // does not exist the constructor throws, which is caught and yields false.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies 1024 bytes at a time until read reports end of stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            // True only after every byte was written and the output stream closed without error.
            b = true;
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            // Both streams are closed again here so they are released on failure too; closing the
            // already-closed output stream a second time has no further effect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return b;
    }

    /**
     * 是否为测试环境
     *
     * @param res
     * @return
     */
    public static boolean isForTest(Resources res) {
        // 后门强行打开测试环境
        return forTest;
    }

    /**
     * 创建快捷方式
     */
    public static void createDesktopShortcut(Context context) {
        Logger.log("AppTools", " createDeskShortCut !!!");
        // The shortcut is requested by broadcast with the launcher install-shortcut action, so
        // whether one appears depends on the launcher handling that action.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Asks the launcher not to add a second shortcut when one already exists.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, BaseApplication.getInstance()
                .getResources().getString(R.string.app_name));
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(BaseApplication.getInstance(), R.drawable.tietie_logo);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        // The shortcut starts MtttActivity as a MAIN/LAUNCHER entry. context only supplies this
        // component; the name, icon and broadcast all go through the application instance.
        Intent intent = new Intent(context, MtttActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        BaseApplication.getInstance().sendBroadcast(shortcut);
    }

    /**
     * Opens filePath in an app that handles the MIME type derived from its extension; with no
     * extension the type stays empty. Failures such as no app accepting the intent are printed and
     * swallowed.
     */
    public static void openFile(Context context, String filePath) {
        try {
            String ext = FileNameUtils.getExtension(filePath);
            String type = "";
            if (!TextUtils.isEmpty(ext)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(ext);
            }

            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), type);
            // NEW_TASK lets the activity start from a context that is not an Activity, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isGoogleChannel() {
        // Exact, case-sensitive match against the channel id read from the config XML: a
        // channel_id of "google" returns true, "Google" does not.
        return "google".equals(channelId);
    }

    public static boolean isNeedStartupAd(Resources res) {
        return isNeedStartupAd;
    }

    public static int getPushTimeDistance() {
        return pushTimeDistance;
    }

    /**
     * 获取当前应用版本号
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails; AppEnvironment.getVersionCode reads the same
        // value but caches it.
        PackageManager pm = context.getPackageManager();
        int versioncode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * Reads a string from the manifest meta-data. The result is null when the key is absent, when
     * its value is not a string, or when the app has no meta-data bundle (the resulting exception
     * is caught and logged).
     */
    public static String getMetaData(Context context, String key) {
        ApplicationInfo appInfo = null;
        String value = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return value;
    }

    public static boolean isNeedHomepageAdSecondChannel(Resources res) {
        return isNeedHomepageAdSecondChannel;
    }

    /**
     * Returns 1 when packageName is installed, and 0 when the lookup throws NameNotFoundException.
     */
    public static int checkPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo == null ? 0 : 1;
    }

    /**
     * TelephonyManager is queried only while the cached id is null or empty, so an empty result is
     * retried on the next call.
     */
    public static String getDeviceId3(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        }

        return deviceId;
    }

    /**
     * 载入配置文件
     */
    public static void loadConfig() {
        // The asset file is read first so that loadTestConfig, run second, wins for any key both
        // files define.
        loadAssetConfig();
        loadTestConfig();
        // Logs every switch once both sources have been applied.
        Logger.log("AppTools", ">>>>pushTimeDistance=" + pushTimeDistance + "   isForTest=" + forTest + "    channelId="
                + channelId + "  isNeedMaterialAd=" + isNeedMaterialAd + "  " + "isNeedAppRecommend=" + isNeedAppRecommend + "    "
                + "isNeedCheckUpdate="
                + isNeedCheckUpdate + "  isNeedHomepageAd=" + isNeedHomepageAd + "   isNeedHomepageAdSecondChannel=" + isNeedHomepageAdSecondChannel + "" +
                "  isNeedSaveshareAd="
                + isNeedSaveshareAd + "  isNeededStartupAd = " + isNeedStartupAd + " isNeedThirdAPP=" + isNeedThirdApp);
    }

    /**
     * Finding ConfigForTest_MTTT.xml at the external storage root turns on forTest even if parsing
     * it then fails. Any keys it parses override the asset values.
     */
    public static void loadTestConfig() {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        String path = Environment.getExternalStorageDirectory() + "/ConfigForTest_MTTT.xml";
        File f = new File(path);
        if (f.exists()) {
            forTest = true;
            try {
                fis = new FileInputStream(f);
                bis = new BufferedInputStream(fis, 80960);

                final XmlPullParser parser = Xml.newPullParser();
                parser.setInput(bis, "UTF-8");
                parseConfigXml(parser);
            } catch (Exception e1) {
                Logger.log("AppTools", e1.getMessage());
                e1.printStackTrace();
            } finally {
                // The file stream is closed before its buffered wrapper; both refer to the same
                // open file.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e1) {
                        Logger.log("AppTools", e1.getMessage());
                        e1.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e2) {
                        Logger.log("AppTools", e2.getMessage());
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads channel/appconfig.xml through the BaseApplication instance, so it works only after
     * BaseApplication.onCreate has set that instance. Before then, or when the asset is missing or
     * malformed, the exception is logged and the fields keep their defaults.
     */
    public static void loadAssetConfig() {
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            is = BaseApplication.getInstance().getAssets().open("channel/appconfig.xml");
            bis = new BufferedInputStream(is, 80960);

            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bis, "UTF-8");
            parseConfigXml(parser);
        } catch (Exception e) {
            Logger.log("AppTools", e.getMessage());
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    Logger.log("AppTools", e2.getMessage());
                    e2.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e2) {
                    Logger.log("AppTools", e2.getMessage());
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks events up to the end of the document. At each start tag that has attributes it
     * compares the first attribute's value with the known keys and ignores names it does not know.
     * Any parse exception stops the walk, but fields already assigned keep their new values.
     * Example: <item name="push_time_distance">5</item> sets pushTimeDistance to 5.
     */
    public static void parseConfigXml(XmlPullParser xmlPullParser) {
        try {
            // 以每个开始标签的第一个属性值作为配置项名称，标签文本作为配置值
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getAttributeCount() > 0) {
                            String name = xmlPullParser.getAttributeValue(0);
                            if ("channel_id".equals(name)) {
                                // nextText leaves the parser on the matching end tag, and next()
                                // below moves past it. A key tag that contains child elements
                                // makes nextText throw, which ends parsing.
                                channelId = xmlPullParser.nextText();
                            } else if ("is_needed_material_ad".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    // Boolean.parseBoolean yields true only for "true" in any
                                    // letter case; any other text, including " true" with a
                                    // leading space, sets the flag false.
                                    isNeedMaterialAd = Boolean.parseBoolean(value);
                                } catch (Exception e) {
                                    Logger.info("is_needed_material_ad: " + value);
                                }
                            } else if ("is_needed_app_recommend".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    isNeedAppRecommend = Boolean.parseBoolean(value);
                                } catch (Exception e) {
                                    Logger.info("is_needed_app_recommend: " + value);
                                }
                            } else if ("is_needed_check_update".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    isNeedCheckUpdate = Boolean.parseBoolean(value);
                                } catch (Exception e) {
                                    Logger.info("is_needed_check_update: " + value);
                                }
                            } else if ("is_needed_homepage_ad".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    isNeedHomepageAd = Boolean.parseBoolean(value);
                                } catch (Exception e) {
                                    Logger.info("is_needed_homepage_ad: " + value);
                                }
                            } else if ("is_needed_homepage_ad_second_channel".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    isNeedHomepageAdSecondChannel = Boolean.parseBoolean(value);
                                } catch (Exception e) {
                                    Logger.info("is_needed_homepage_ad_second_channel: " + value);
                                }
                            } else if ("is_needed_saveshare_ad".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    isNeedSaveshareAd = Boolean.parseBoolean(value);
                                } catch (Exception e) {
                                    Logger.info("is_needed_saveshare_ad: " + value);
                                }
                            } else if ("is_needed_startup_ad".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    isNeedStartupAd = Boolean.parseBoolean(value);
                                } catch (Exception e) {
                                    Logger.info("is_needed_startup_ad: " + value);
                                }
                            } else if ("push_time_distance".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    // A non-numeric value makes parseInt throw; the value is
                                    // logged and pushTimeDistance keeps its earlier value.
                                    pushTimeDistance = Integer.parseInt(value);
                                } catch (Exception e) {
                                    Logger.info("push_time_distance: " + value);
                                }
                            } else if ("is_needed_third_app".equals(name)) {
                                String value = xmlPullParser.nextText();
                                try {
                                    isNeedThirdApp = Boolean.parseBoolean(value);
                                } catch (Exception e) {
                                    Logger.info("is_needed_third_app: " + value);
                                }
                            }
                        }
                        break;
                }
                // Advances to the next event; reaching END_DOCUMENT ends the loop.
                event = xmlPullParser.next();
            }

        } catch (Exception e) {
            Logger.log("AppTools", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the channel id from the config XML, or "" when neither file sets it.
     */
    public static String getChannelId(Resources res) {
        return channelId;
    }
}
