/*
 * Uses the same exit routing as ExitWithLogClickListener but deletes the temporary file first.
 * Externally launched screens send the close broadcast; the others raise RootActivity with
 * CLEAR_TOP and needExit.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.mt.mttt.activity.RootActivity;
import com.mt.mttt.util.CompatHelper;

class FinishOrExitClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  FinishOrExitClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {

    // Deleted before either branch, so the file is removed whichever way the screen closes.
    activity.deleteTempFile();
    if(activity.getIntent().getBooleanExtra("isFromExternalAction", false)) {

      activity.sendCloseBroadcast();
    } else {
      Intent mainIntent = new Intent(activity, RootActivity.class);
      mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      mainIntent.putExtra("needExit", true);
      activity.startActivity(mainIntent);
      CompatHelper.setupActivity(activity);
    }
  }
}
