/*
 * Non-cancelable spinner dialog shown while a share is sent, with a close button wired to
 * CancelClickListener2. Building it also starts the send timeout: a new Timer on the activity runs
 * TimeoutTask after timeoutMillis, and that task posts message 4103 to the activity's handler.
 */
package com.mt.mttt.share;

import android.app.ProgressDialog;
import android.content.Context;

import com.mt.ikq.mttt.R;

import java.util.Timer;

/**
 * 发送进度框,有按钮
 */

class SendProgressDialog2 extends ProgressDialog {

    final TencentShareActivity activity;

    public SendProgressDialog2(TencentShareActivity paramTencentShareActivity, Context paramContext) {
        super(paramContext);
        this.activity = paramTencentShareActivity;
        try {
            setProgressStyle(STYLE_SPINNER);
            // defaultText is reused for each string in turn, so after construction it holds the
            // close-button label.
            paramTencentShareActivity.defaultText = paramTencentShareActivity.resources
                    .getString(R.string.share_sharePic);
            setTitle(paramTencentShareActivity.defaultText);
            setIcon(null);
            paramTencentShareActivity.defaultText= paramTencentShareActivity.resources
                    .getString(R.string.share_sending);
            setMessage(paramTencentShareActivity.defaultText);
            setIndeterminate(false);
            // With setCancelable(false), the back key does not close the dialog; the close button
            // is the user's way out.
            setCancelable(false);
            paramTencentShareActivity.defaultText = paramTencentShareActivity.resources
                    .getString(R.string.set_close);
            setButton(paramTencentShareActivity.defaultText, new CancelClickListener2(this, paramTencentShareActivity));
            show();
            paramTencentShareActivity.timeoutTimer = null;

            System.gc();
            paramTencentShareActivity.timeoutTimer = new Timer();
            TimeoutTask localTimeoutTask = new TimeoutTask(this, paramTencentShareActivity);
            // Schedules the task once, timeoutMillis milliseconds from now, on the Timer's own
            // thread.
            paramTencentShareActivity.timeoutTimer.schedule(localTimeoutTask, paramTencentShareActivity.timeoutMillis);

        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

}
