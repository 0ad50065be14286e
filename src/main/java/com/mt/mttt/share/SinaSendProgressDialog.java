/*
 * Spinner dialog shown during a Sina send, which also arms the send timeout. The constructor shows
 * the dialog as non-cancelable, with a close button wired to SinaProgressCancelListener. It then
 * replaces activity.timeoutTimer with a new Timer that runs SinaSendTimeoutTask once after
 * timeoutMillis. Any exception in these steps is logged.
 */
package com.mt.mttt.share;

import android.app.ProgressDialog;
import android.content.Context;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送时显示滚动条dialog
 */
class SinaSendProgressDialog extends ProgressDialog {
    final SinaShareActivity activity;

    /**
     * 构造函数
     */
    public SinaSendProgressDialog(SinaShareActivity activity, Context context) {
        super(context);
        this.activity = activity;
        try {
            setProgressStyle(STYLE_SPINNER);
            setTitle(activity.resources.getString(R.string.share_sharePic));
            setIcon(null);
            setMessage(activity.resources.getString(R.string.share_sending));
            setIndeterminate(false);
            // The back key cannot close it, so only the close button or handler code ends it.
            setCancelable(false);
            setButton(activity.resources.getString(R.string.set_close), new SinaProgressCancelListener(this, activity));
            show();
            activity.timeoutTimer = null;
            System.gc();
            activity.timeoutTimer = new Timer();
            TimerTask timeoutTask = new SinaSendTimeoutTask(this, activity);
            // The task runs once on the Timer's own thread, after timeoutMillis milliseconds.
            activity.timeoutTimer.schedule(timeoutTask, activity.timeoutMillis);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
