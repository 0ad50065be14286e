/*
 * Checks a remote JSON file for a newer app version, turns the result into calls on one static
 * UpdateCheckListener, and builds the PushData for the update dialog. startCheck runs
 * requestUpdateInfo on a new thread, which fetches the file and parses it with
 * UpdateInfo.fromJson. It compares the version with the installed version code and, when
 * silentMode is true, with the highest version already shown, kept in AppPreferences. callback and
 * pendingUpdate are static, so every instance shares them, and callback must be set before a check
 * for any result to be delivered.
 */
package com.mt.mttt.setting;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.push.PushData;
import com.renvozo.push.PushManager;
import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

//更新管理类
public class UpdateManager {
    /**
     * Error codes passed to onError; CODE_NONE (0) means no error is reported.
     */
    public static int CODE_REQUEST_FAILED = 103;
    public static int CODE_EMPTY_DATA = 104;
    public static int CODE_ALREADY_LATEST = 105;
    public static int CODE_UNKNOWN_ERROR = 199;
    public static int CODE_NONE = 0;

    private static UpdateCheckListener callback = null;
    private static UpdateInfo pendingUpdate = null;

    /**
     * When false, a newer version goes to onUpdateFound and errors reach onError. When true,
     * errors are not reported and only versions above the stored maximum go to onForceUpdate or
     * onOptionalUpdate.
     */
    private boolean silentMode = false;

    public static void pushUpdateNotification(Context context, UpdateInfo updateInfo) {
        if (updateInfo != null) {
            // Storing the version as the highest shown keeps a silent check from offering that
            // version again.
            AppPreferences.getInstance().setMaxVersionCode(updateInfo.version);
        }
        PushManager.showPushDialog(context, buildPushData(updateInfo), new PushCallback(context));
    }

    public static void setCallback(UpdateCheckListener updatecheckListener) {
        callback = updatecheckListener;
    }

    public static void setPendingUpdate(UpdateInfo updateinfo) {
        pendingUpdate = updateinfo;
    }

    //取得将要显示的推送数据
    public static PushData getWillShowPushData(UpdateInfo updateinfo) {
        PushData pushdata = null;
        pushdata = buildPushData(updateinfo);
        // Only a dialog that was built clears the pending forced update and records its version.
        if (pushdata != null){
            setPendingUpdate(null);
            AppPreferences.getInstance().setMaxVersionCode(updateinfo.version);
        }else{
            Logger.logError("UpdateInfo getWillShowPushData failed!");
        }
        return pushdata;
    }

    public static PushData buildPushData(UpdateInfo updateinfo) {
        if (updateinfo == null) {
            return null;
        } else {
            PushData pushdata = new PushData();
            pushdata.btnTexts = new ArrayList(2);
            pushdata.btnTexts.add(BaseApplication.getInstance().getResources().getString(R.string.download));
            pushdata.btnTexts.add(BaseApplication.getInstance().getResources().getString(R.string.cancel));
            pushdata.url = updateinfo.url;
            pushdata.content = updateinfo.content;
            pushdata.subtitle = updateinfo.subtitle;
            pushdata.title = updateinfo.title;
            // Button texts are added download first, then cancel; openType is fixed at 3.
            pushdata.openType = 3;
            return pushdata;
        }
    }

    //启动有网络数据的更新检测
    public void startCheck() {
        silentMode = false;
        (new Thread(new UpdateCheckRunnable(this))).start();
    }

    public void requestUpdateInfo() {
        int i = CODE_NONE;
        try {
            ApiClient apiclient = ApiClient.getInstance();
            HttpResponse httpResponse;
            if(AppConfig.isForTest(BaseApplication.getInstance().getResources())) {
                httpResponse = apiclient.get("http://updates-test.example/push/update_test.json", null);
            } else {
                httpResponse = apiclient.get("http://updates.example/push/update.json", null);
            }
            // Trace with installed version 120: a server version 121 calls onUpdateFound and
            // leaves i at CODE_NONE, so onError is skipped; a server version 120 sets
            // CODE_ALREADY_LATEST (105) and, outside silent mode, leads to onError(105).
            if (!"success".equals(httpResponse.result)) {
                i = CODE_REQUEST_FAILED;
            } else {
                // An empty body counts as no update available rather than as a failed request.
                if (TextUtils.isEmpty(httpResponse.getResponseString())) {
                    i = CODE_ALREADY_LATEST;
                } else {
                    JSONObject jsonObject = httpResponse.getJsonObject();
                    if (jsonObject == null) {
                        i = CODE_EMPTY_DATA;
                    } else {
                        UpdateInfo updateinfo = UpdateInfo.fromJson(jsonObject);
                        // A null parse result and a missing listener both count as already latest.
                        if (updateinfo != null && callback != null) {
                            if (updateinfo.version > AppEnvironment.getVersionCode(BaseApplication.getInstance().getApplicationContext())) {
                                if (!silentMode) {
                                    callback.onUpdateFound(updateinfo);
                                } else if (updateinfo.version > AppPreferences.getInstance().getMaxVersionCode()) {
                                    if (updateinfo.forceUpdate) {
                                        setPendingUpdate(updateinfo);
                                        callback.onForceUpdate(updateinfo);
                                    } else {
                                        callback.onOptionalUpdate(updateinfo);
                                    }
                                }
                            } else {
                                i = CODE_ALREADY_LATEST;
                            }
                        } else {
                            i = CODE_ALREADY_LATEST;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Logger.logException(exception);
            i = CODE_UNKNOWN_ERROR;
        }

        // onError runs only for a nonzero code, with a listener set and silent mode off; any
        // exception above has already been mapped to 199.
        if (i != CODE_NONE && callback != null && !silentMode) {
            callback.onError(i);
        }
    }
}
