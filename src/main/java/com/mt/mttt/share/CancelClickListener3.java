/*
 * Handles the close button of the upload progress dialog by posting message code 4102 to the share
 * activity's handler, unless the activity's busy flag, shared with the other click handlers, is
 * already set.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.os.Message;

class CancelClickListener3
implements DialogInterface.OnClickListener {
    final UploadProgressDialog dialog;
    final QzoneShareActivity activity;

    CancelClickListener3(UploadProgressDialog uploadProgressDialog, QzoneShareActivity qzoneShareActivity) {
        this.dialog = uploadProgressDialog;
        this.activity = qzoneShareActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        // The dialog's activity is the same instance as this.activity, because
        // UploadProgressDialog passes its own activity when it builds this listener.
        if (this.dialog.activity.busy) {
            return;
        }
        this.dialog.activity.busy = true;
        Message message = new Message();
        message.what = 4102;
        this.dialog.activity.messageHandler.sendMessage(message);
        this.dialog.activity.busy = false;
    }
}
