/*
 * Starts a Sina post when the send button is tapped. It works under the activity's busy flag and
 * ignores clicks while a progress dialog is showing. Over 140 characters, it posts 4116 with the
 * overflow count. Otherwise it clears the old timer and send thread, creates a
 * SinaSendProgressDialog (which arms the timeout) and starts a new SinaSendThread.
 */
package com.mt.mttt.share;

import android.os.Message;
import android.view.View;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdInfo;
import com.renvozo.ad.AdStatistics;
import com.mt.analytics.EventStatistics;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.Logger;

/**
 * 发送点击
 */
class SinaSendClickListener implements View.OnClickListener {
    final SinaShareActivity activity;

    /**
     * 构造函数
     */
    SinaSendClickListener(SinaShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            // busy guards the click: the first click sets it, and repeat clicks return
            // until it is cleared at the end.
            if (!activity.busy) {
                activity.busy = true;
            } else {
                return;
            }
            // A showing dialog means a send is already running; busy is cleared before returning,
            // or every later click would be dropped.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.busy = false;
                return;
            }
            if (activity.textCount <= 140) { //总字数不超过140
                if (activity.timeoutTimer != null) {
                    activity.timeoutTimer.cancel();
                }
                // The old timer is cancelled so its timeout cannot fire against the new send.
                activity.timeoutTimer = null;
                activity.sendThread = null;
                System.gc();
                if (activity.fromPreset) {
                    AdInfo adCache = AdCache.getSavedAd();
                    AdStatistics.logEvent(activity.getApplicationContext(), AdStatistics.shareSinaEvent, adCache);
                }
                // The dialog must exist before the thread starts, because the thread dismisses
                // activity.progressDialog on a network error.
                activity.progressDialog = new SinaSendProgressDialog(activity, activity);
                Logger.info("sendMicoblog is start"); // debug log
                activity.sendThread = new SinaSendThread(activity);
                activity.sendThread.start();
                EventStatistics.recordEvent(BaseApplication.getInstance(), "060301");
            } else { //总字数大于140
                // The overflow goes to the handler in arg1, e.g. a textCount of 150 sends 10.
                int extraCount = activity.textCount - 140;
                Message msg = new Message();
                msg.what = 4116;
                msg.arg1 = extraCount;
                activity.mainHandler.sendMessage(msg);
            }
            activity.busy = false;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
