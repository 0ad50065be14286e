/*
 * Timer task that fires when an upload runs past its time limit. It posts message 4103 through the
 * activity's handler so the timeout is processed on the handler's thread.
 */
package com.mt.mttt.share;

import android.os.Message;

import java.util.TimerTask;

class SendTimeoutTask extends TimerTask {

  final SendProgressDialog dialog;
  final RenrenShareActivity activity;

  SendTimeoutTask(SendProgressDialog progressDialog, RenrenShareActivity shareActivity) {
    super();
    dialog = progressDialog;
    activity = shareActivity;
  }

  @Override
  public void run() {
    Message message = new Message();
    message.what = 4103;
    dialog.activity.handler.sendMessage(message);
  }
}
