/*
 * Dialog button handler for a required login: it passes the saved image path to the login screen
 * and finishes the share screen.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.mt.mttt.app.AppEnvironment;

class LoginClickListener implements DialogInterface.OnClickListener {

  final RenrenShareActivity activity;

  LoginClickListener(RenrenShareActivity shareActivity) {
    super();
    activity = shareActivity;
  }

  @Override
  public void onClick(DialogInterface di, int which) {
    // The click does nothing at all unless the share helper reports that a login is needed.
    if(activity.shareHelper.needsLogin) {
      Intent loginIntent = new Intent(activity, RenrenLoginActivity.class);
      loginIntent.putExtra(ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA, AppEnvironment.getSavedPath());
      activity.startActivity(loginIntent);
      activity.finish();
    }
  }
}
