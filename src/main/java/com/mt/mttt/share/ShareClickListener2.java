/*
 * Share button handler that runs the activity's startUpload under the shared busy flag, so a click
 * that arrives while the flag is set is ignored; exceptions are logged.
 */
package com.mt.mttt.share;

import android.view.View;

import com.mt.mttt.util.Logger;

class ShareClickListener2
implements View.OnClickListener {
    final QzoneShareActivity activity;

    ShareClickListener2(QzoneShareActivity qzoneShareActivity) {
        this.activity = qzoneShareActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.activity.busy) return;
            this.activity.busy = true;
            this.activity.startUpload();
            this.activity.busy = false;
            return;
        }
        catch (Exception e) {
            Logger.logException(e);
            return;
        }
    }
}
