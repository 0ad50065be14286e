/*
 * Exit handler for the save/share screen. It deletes the temporary file, broadcasts the close
 * action and releases the puzzle manager. It then brings RootActivity back to the top and finishes
 * this activity.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.renvozo.ad.AdCache;
import com.mt.mttt.activity.RootActivity;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;

class ExitClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  ExitClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {

    try {
      activity.deleteTempFile();
      Intent broadcastIntent = new Intent();
      broadcastIntent.setAction("com.mt.mttt.close.action");
      activity.sendBroadcast(broadcastIntent);
      activity.puzzleManager.release();
      Intent intent = activity.getIntent();
      // Normal launches return to RootActivity and drop the cached ad. When the screen was opened
      // by an external action, RootActivity is started with the needExit extra instead.
      if(!intent.getBooleanExtra("isFromExternalAction", false)) {
        Logger.info("isFromExternalAction false");
        Intent mainIntent = new Intent(activity, RootActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mainIntent);
        AdCache.clearSavedAd();
      } else {
        Logger.info("isFromExternalAction true");
        Intent mainIntent = new Intent(activity, RootActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("needExit", true);
        activity.startActivity(mainIntent);
      }
      activity.finish();
      CompatHelper.setupActivity(activity);
    } catch(Exception e) {
      Logger.logException(e);
    }
  }
}
