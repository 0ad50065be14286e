/*
 * Spinner dialog shown during an upload. The constructor configures and shows it, adds a close
 * button wired to CancelSendClickListener, and schedules a SendTimeoutTask after the activity's
 * sendTimeoutMs.
 */
package com.mt.mttt.share;

import android.app.ProgressDialog;
import android.content.Context;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

import java.util.Timer;

class SendProgressDialog extends ProgressDialog {

  final RenrenShareActivity activity;

  public SendProgressDialog(RenrenShareActivity shareActivity, Context context) {
    super(context);
    activity = shareActivity;

    try {

      setProgressStyle(ProgressDialog.STYLE_SPINNER);
      setTitle(activity.resources.getString(R.string.share_sharePic));
      setIcon(null);
      setMessage(activity.resources.getString(R.string.share_sending));
      setIndeterminate(false);

      // Not cancelable, so the back key does not dismiss it; only the close button or code does.
      setCancelable(false);
      setButton(activity.resources.getString(R.string.set_close), new CancelSendClickListener(this, shareActivity));
      show();

      activity.timer = null;
      System.gc();
      // A fresh Timer replaces the activity's previous one each time a dialog is built.
      activity.timer = new Timer();
      SendTimeoutTask timeoutTask = new SendTimeoutTask(this, shareActivity);
      activity.timer.schedule(timeoutTask, activity.sendTimeoutMs);
    } catch(Exception e) {
      Logger.logException(e);
    }

  }
}
