/*
 * Background thread, started by UploadTask2 just before the photo upload, that reports the share
 * to the statistics library. It builds a ShareInfo for "qzone" and the current user's album name,
 * may attach extra data read from a saved preference, and then sends it.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.text.TextUtils;

import com.mt.analytics.EventStatistics;
import com.mt.analytics.ShareInfo;
import com.mt.image.JNI;
import com.mt.mttt.share.data.LoginHelper;
import com.mt.mttt.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class StatsUploadThread
extends Thread {
    final UploadTask2 task;

    StatsUploadThread(UploadTask2 uploadTask2) {
        this.task = uploadTask2;
    }

    @Override
    public void run() {
        super.run();
        ShareInfo shareInfo = new ShareInfo(this.task.activity.getApplicationContext(), "qzone", LoginHelper.currentUser.albumName);
        // An absent or empty preference means the info is sent without extras.
        String string = this.task.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("qzoneInfo2Umeng", null);
        if (!TextUtils.isEmpty(string)) {
            // The stored string is passed through the native JNI routine, and an empty result also
            // skips the extras.
            string = new JNI().ToolMtEncode(string, false);
            if (!TextUtils.isEmpty(string)) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                try {
                    JSONObject jSONObject = new JSONObject(string);
                    JSONObject jSONObject2 = new JSONObject();
                    // The parsed object is nested under a "qzone" key, and the whole is stored as
                    // a JSON string under the "data" extra.
                    jSONObject2.put("qzone", jSONObject);
                    hashMap.put("data", jSONObject2.toString());
                    shareInfo.setExtras(hashMap);
                }
                catch (JSONException e) {
                    Logger.logException(e);
                }
            }
        }
        // Sent in every case, including after a JSON parse failure, which only loses the extras.
        EventStatistics.sendShareStatistics(shareInfo);
    }
}
