/*
 * Handles the close button of the send progress dialog by posting message 4102 to the share
 * activity's handler.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.os.Message;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final SendProgressDialog2 progressDialog;
    final TencentShareActivity activity;

    CancelClickListener2(SendProgressDialog2 paramSendProgressDialog2, TencentShareActivity activity) {
        this.progressDialog = paramSendProgressDialog2;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // While sending is true the click does nothing. Otherwise sending is held only around the
        // post, because sendMessage just queues the message and returns.
        if (this.progressDialog.activity.sending)
            return;
        this.progressDialog.activity.sending = true;
        Message localMessage = new Message();
        localMessage.what = 4102;
        this.progressDialog.activity.handler.sendMessage(localMessage);
        this.progressDialog.activity.sending = false;
    }
}
