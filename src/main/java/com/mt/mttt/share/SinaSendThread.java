/*
 * Uploads the picture and text to Sina off the UI thread and reports each outcome to
 * activity.mainHandler by message code. It checks the network type (only 1 goes on) and that the
 * image file exists, and fills empty text with a default. It then reloads the token and uid,
 * starts SinaLoginStatThread, and sends with or without coordinates. Success posts 4121, or 4105
 * when a first follow check finds the user not following; failures post 4113 with the result text.
 * The cancelled flag, set from another thread, suppresses any report after the upload returns.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.net.URLEncoder;

/**
 * 发送
 */
class SinaSendThread extends Thread {
    final SinaShareActivity activity;
    /**
     * Checked only after the upload call returns and in the catch block, so a cancel never stops
     * an upload already under way.
     */
    private boolean cancelled = false;

    /**
     * 构造函数
     * @param activity 新浪分享activity
     */
    SinaSendThread(SinaShareActivity activity) {
        this.activity = activity;
    }

    /**
     * 是否取消发送
     * @param value 是否取消发送
     */
    public void setCancelled(boolean value) {
        cancelled = value;
    }

    @Override
    public void run() {
        String weiboText = null;
        SharedPreferences prefs = null;
        String enquiredKey = null;
        double[] locationResult;
        String result;
        try {
            // Clears ignoreResult, which the cancel button sets to stop a send.
            activity.ignoreResult = false;
            int netType = NetworkUtil.getNetworkType(activity);
            // Any type other than 1 closes the dialog and posts 4114 with the type in arg1, for
            // the handler to show.
            if (netType != 1) {
                activity.progressDialog.dismiss();
                Message msg = new Message();
                msg.what = 4114;
                msg.arg1 = netType;
                activity.mainHandler.sendMessage(msg);
                return;
            } else {
                String shareFile = activity.imagePath;
                // A missing image posts 4115, which closes the screen, and nothing is sent.
                if (shareFile == null || !new File(shareFile).exists()) {
                    Message msg2 = new Message();
                    msg2.what = 4115;
                    activity.mainHandler.sendMessage(msg2);
                    return;
                }
                String content = activity.editText.getText().toString().trim();
                // Blank input, after trimming, is replaced by the default share text.
                if (content == null || content.equalsIgnoreCase("")) {
                    content = activity.resources.getString(R.string.share_defaultText);
                }
                AccountStore accountStore = new AccountStore(activity);
                // The token and uid are read from the account store again for every send.
                activity.accessToken = accountStore.getToken(WeiboShare.prefsName);
                activity.userId = accountStore.getUid(WeiboShare.prefsName);
                // The text is URL-encoded as UTF-8 before sendStatusWithPic, e.g. a space becomes
                // "+".
                String text = URLEncoder.encode(content.trim(), "UTF-8");
                // The stats thread gets the unencoded content and runs alongside the upload.
                SinaLoginStatThread statThread = new SinaLoginStatThread(this, content);
                statThread.start();
                if (!activity.located) {
                    result = activity.weiboShare.sendStatusWithPic(activity.accessToken, text, shareFile, null, null);
                } else { //发送带地理位置
                    // The location is read once, and locating is stopped before the upload starts.
                    locationResult = activity.shareTask.getLocation();
                    activity.shareTask.stopLocate();

                    // Index 0 acts as a status: a nonzero value replaces the static coordinates,
                    // while zero keeps the last stored reading.
                    if (locationResult[0] != 0) {
                        SinaShareActivity.coordinates = locationResult;
                    }
                    Logger.log("location", "SharePicToSinaActivity->send->loactionData=" + SinaShareActivity.coordinates[0] + "," + SinaShareActivity.coordinates[1] + "," + SinaShareActivity.coordinates[2]); // debug log
                    // Only status 1 sends the values at indices 1 and 2, as strings; any other
                    // status posts without location.
                    if (SinaShareActivity.coordinates[0] == 1) {
                        result = activity.weiboShare.sendStatusWithPic(activity.accessToken, text, shareFile, "" + SinaShareActivity.coordinates[1], "" + SinaShareActivity.coordinates[2]);
                    } else {
                        result = activity.weiboShare.sendStatusWithPic(activity.accessToken, text, shareFile, null, null);
                    }
                }

                weiboText = result;
                // After a cancel nothing is posted, so the handler never hears of an upload that
                // finished late.
                if (cancelled) {
                    return;
                }
                if (WeiboShare.SUCCESS.equals(weiboText)) {
                    Message msg3 = new Message();
                    msg3.what = 4121;
                    prefs = activity.getSharedPreferences(WeiboShare.prefsName, Context.MODE_PRIVATE);
                    // The key joins the version code, "hasEnquired" and the uid, e.g. version 12
                    // and uid "345" give "12hasEnquired345", so the follow check runs once per
                    // user per app version.
                    enquiredKey = AppEnvironment.getVersionCode(activity.getApplicationContext()) + "hasEnquired" + activity.userId;
                    activity.followEnquired = prefs.getBoolean(enquiredKey, false);
                    if (!activity.followEnquired) {
                        activity.following = activity.weiboShare.isFollowing(activity.accessToken, activity.userId);
                        // The flag is stored before the result is used, so a user is not asked
                        // again whether or not they follow.
                        prefs.edit().putBoolean(enquiredKey, true).commit();
                        // Not following turns the reply into 4105, the success with the follow
                        // dialog; following is remembered under hasFollowedKey.
                        if (!activity.following) {
                            msg3.what = 4105;
                        } else {
                            prefs.edit().putBoolean(WeiboShare.hasFollowedKey, true).commit();
                        }
                    }
                    activity.mainHandler.sendMessage(msg3);
                } else {
                    Message msg5 = new Message();
                    msg5.what = 4113;
                    msg5.obj = weiboText;
                    activity.mainHandler.sendMessage(msg5);
                }
            }
        } catch (Exception e) {
            // An exception is printed and, unless the send was cancelled, posted as a 4113 failure.
            e.printStackTrace();
            if (!cancelled) {
                Message msg6 = new Message();
                msg6.what = 4113;
                msg6.obj = e.toString();
                activity.mainHandler.sendMessage(msg6);
            }
        } finally {
            // Runs on every exit, including the early returns.
            Thread.currentThread().interrupt();
        }

    }
}
