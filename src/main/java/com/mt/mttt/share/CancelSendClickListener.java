/*
 * Close-button handler for the upload progress dialog: it posts message 4102 to the share
 * activity's handler, guarded by the activity's processing flag.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.os.Message;

class CancelSendClickListener implements DialogInterface.OnClickListener {
  final SendProgressDialog dialog;
  final RenrenShareActivity activity;

  CancelSendClickListener(SendProgressDialog progressDialog, RenrenShareActivity shareActivity) {
    super();
    dialog = progressDialog;
    activity = shareActivity;
  }

  @Override
  public void onClick(DialogInterface di, int which) {
    // The flag is the same one ShareClickListener uses; it is set and cleared around one
    // non-blocking sendMessage, so it only turns away a click that arrives while another guarded
    // action is running.
    if(!dialog.activity.processing) {
      dialog.activity.processing = true;
      Message message = new Message();
      message.what = 4102;
      dialog.activity.handler.sendMessage(message);
      dialog.activity.processing = false;
    }
  }
}
