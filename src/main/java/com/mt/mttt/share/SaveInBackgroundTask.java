/*
 * Background save that writes the puzzle image and registers it through StorageUtils' MediaStore
 * insert and media scan. It then posts message 277, on which the handler shows the save path.
 */
package com.mt.mttt.share;

import android.content.Context;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.BackgroundTask;
import com.mt.mttt.util.StorageUtils;

class SaveInBackgroundTask extends BackgroundTask {

  final ShareAndSaveActivity activity;

  SaveInBackgroundTask(ShareAndSaveActivity saveActivity, Context context, String title, String message) {
    super(context, title, message);
    activity = saveActivity;
  }

  @Override
  public void doWork() {

    activity.puzzleManager.savePuzzleImage();
    StorageUtils.insertImageToMediaStore(AppEnvironment.getSavedPath(), activity.getApplicationContext());
    StorageUtils.scanMediaFile(AppEnvironment.getSavedPath(), activity.getApplicationContext());
    // Posted last, so the UI updates only after the save and both registration steps have
    // returned.
    activity.messageHandler.sendEmptyMessage(277);
  }
}
