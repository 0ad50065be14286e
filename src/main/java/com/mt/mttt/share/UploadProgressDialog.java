/*
 * Spinner dialog shown while a photo uploads; constructing it configures it, shows it and arms a
 * timeout in one step. UploadTask2.onPreExecute builds it on the UI thread. Its close button is
 * handled by CancelClickListener3, and a ProgressTimeoutTask on the activity's timer fires after
 * the activity's timeoutMs.
 */
package com.mt.mttt.share;

import android.app.ProgressDialog;
import android.content.Context;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

import java.util.Timer;

class UploadProgressDialog
extends ProgressDialog {
    final QzoneShareActivity activity;

    public UploadProgressDialog(QzoneShareActivity qzoneShareActivity, Context context) {
        super(context);
        this.activity = qzoneShareActivity;
        try {
            this.setProgressStyle(STYLE_SPINNER);
            this.setTitle(qzoneShareActivity.resources.getString(R.string.share_sharePic));
            this.setIcon(null);
            this.setMessage(qzoneShareActivity.resources.getString(R.string.share_sending));
            this.setIndeterminate(false);
            // Not cancelable, so the back key does not dismiss it; the close button is the user's
            // way out.
            this.setCancelable(false);
            this.setButton(qzoneShareActivity.resources.getString(R.string.set_close), new CancelClickListener3(this, qzoneShareActivity));
            this.show();
            // Any earlier timer is cancelled first, so only this dialog's timeout stays pending.
            if (qzoneShareActivity.timer != null) {
                qzoneShareActivity.timer.cancel();
            }
            qzoneShareActivity.timer = null;
            System.gc();
            qzoneShareActivity.timer = new Timer();
            ProgressTimeoutTask progressTimeoutTask = new ProgressTimeoutTask(this, qzoneShareActivity);
            qzoneShareActivity.timer.schedule(progressTimeoutTask, qzoneShareActivity.timeoutMs);
            return;
        }
        catch (Exception e) {
            // A failure is only logged; the steps after the failing one are skipped, so the dialog
            // may be left unshown or without a timeout.
            Logger.logException(e);
            return;
        }
    }
}
