/*
 * Exit handler that leaves the save/share screen without deleting the temporary file or finishing
 * this activity itself.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.mt.mttt.activity.RootActivity;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;

class ExitWithLogClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  ExitWithLogClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {

    // Externally launched screens only send the close broadcast. Otherwise RootActivity is raised
    // with CLEAR_TOP, which clears the activities above it in the task, and with the needExit
    // extra set.
    if(activity.getIntent().getBooleanExtra("isFromExternalAction", false)) {

      activity.sendCloseBroadcast();
      Logger.info("isFromExternalAction");
    } else {
      Logger.info("needExit");
      Intent mainIntent = new Intent(activity, RootActivity.class);
      mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      mainIntent.putExtra("needExit", true);
      activity.startActivity(mainIntent);
      CompatHelper.setupActivity(activity);
    }
  }
}
