/*
 * Send-button handler that calls sendBlog only when no other guarded action is running, using the
 * activity's processing flag.
 */
package com.mt.mttt.share;

import android.view.View;

import com.mt.mttt.util.Logger;

class ShareClickListener implements View.OnClickListener {

  final RenrenShareActivity activity;

  ShareClickListener(RenrenShareActivity shareActivity) {
    super();
    activity = shareActivity;
  }

  @Override
  public void onClick(View view) {

    try {

      if(!activity.processing) {

        activity.processing = true;
        activity.sendBlog();
        activity.processing = false;
      }
    } catch(Exception e) {
      // The flag is reset on failure so that a later click can retry.
      activity.processing = false;
      Logger.logException(e);
    }
  }

}
