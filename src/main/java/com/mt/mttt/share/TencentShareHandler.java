/*
 * Turns the codes posted during a Tencent send into UI actions on the main thread. 4102 and 4103
 * cancel sendTask, 4105 and 4113 end a send with a success or failure dialog (or a toast when
 * paused), and 4098 and 4112 close the activity. 4114 to 4116 show network, picture and length
 * errors. The activity's sendSucceeded, isPaused and static presetText carry state between these
 * cases. An exception in any case is printed and the message is dropped.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdInfo;
import com.renvozo.ad.AdStatistics;
import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ToastUtils;

/**
 * 发送结果处理handler
 */
class TencentShareHandler extends Handler {
    final TencentShareActivity activity;

    /**
     * handler
     */
    TencentShareHandler(TencentShareActivity share) {
        activity = share;
    }

    /**
     * 接收返回数据
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 4098:
                    // Keeps the typed text as presetText for next time unless sendSucceeded, set on a
                    // successful send, or fromAd is true.
                    if (!activity.sendSucceeded && !activity.fromAd) {
                        TencentShareActivity.presetText = activity.textInput.getText().toString();
                    }
                    activity.sendSucceeded = false;
                    activity.finish();
                    CompatHelper.resetActivity(activity);
                    break;

                // The user cancel: sendTask is flagged through setCancelled and also gets
                // cancel(true), and then the timeout timer is stopped.
                case 4102:
                    activity.sendingDialog.dismiss();
                    activity.sendTask.setCancelled(true);
                    activity.sendTask.cancel(true);
                    activity.timeoutTimer.cancel();
                    break;
                case 4105:
                    // The ad event is logged only when the text came from an ad.
                    if (activity.textFromAd) {
                        AdInfo adCache = AdCache.getSavedAd();
                        AdStatistics.logEvent(activity.getApplicationContext(), AdStatistics.shareSuccessTencentEvent, adCache);
                    }
                    EventStatistics.recordEvent(BaseApplication.getInstance(), "060502");
                    // Success clears the saved draft and sets sendSucceeded, so a later 4098 does not
                    // store the sent text again.
                    TencentShareActivity.presetText = "";

                    activity.sendSucceeded = true;

                    activity.sendingDialog.dismiss();
                    activity.timeoutTimer.cancel();
                    // When isPaused is set, a toast replaces the result dialog and the activity
                    // closes.
                    if (!activity.isPaused) {
                        activity.showSendResult(activity, null);
                    } else {
                        ToastUtils.show(activity.resources.getString(R.string.share_sendSuccess));
                        activity.finish();
                    }
                    AppPreferences.getInstance().setShareSnsSuccess(true);
                    break;

                // On timeout, the task is flagged and cancelled first. If the sending dialog is
                // already gone, the send has ended, and the return skips both the prompt and
                // super.handleMessage.
                case 4103:
                    activity.sendTask.setCancelled(true);
                    activity.sendTask.cancel(true);
                    if (activity.sendingDialog.isShowing()) {
                        activity.sendingDialog.dismiss();
                        if (!activity.isPaused) {
                            TencentShareActivity.showTimeoutDialog(activity, activity);
                        } else {
                            ToastUtils.show(activity.resources.getString(R.string.share_sendOutTime));
                        }
                    } else {
                        return;
                    }
                    break;
                case 4112:
                    activity.finish();
                    CompatHelper.resetActivity(activity);
                    break;
                case 4113:
                    activity.sendingDialog.dismiss();
                    activity.timeoutTimer.cancel();
                    // Failed text is kept in the "share" preferences under "tencenttext" when
                    // needsReauth is set.
                    if (activity.shareManager.needsReauth) {
                        String text = activity.textInput.getText().toString();
                        activity.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("tencenttext", text).commit();
                    }
                    if (activity.isPaused) {
                        ToastUtils.show(activity.resources.getString(R.string.share_sendFailed));
                    } else {
                        // msg.obj is joined to an empty string, so a null reason reaches
                        // showSendFailed as "null".
                        activity.showSendFailed(activity, msg.obj + "");
                    }

                    System.gc();
                    break;
                case 4114:
                     NetworkUtil.showNetworkError(activity, msg.arg1);
                    break;
                case 4115:
                    ToastUtils.show(activity.resources.getString(R.string.share_loadPicFailed));
                    break;
                case 4116:
                    // The overflow count from arg1 fills the format string, e.g. 10 for a
                    // 150-character text.
                    ToastUtils.show(String.format(activity.resources.getString(R.string.share_text2much), msg.arg1));
                    break;
            }
            // Every case except the early return in 4103 reaches this call.
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
