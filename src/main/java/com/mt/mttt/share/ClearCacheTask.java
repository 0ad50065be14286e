/*
 * Background work that saves the puzzle image and registers the saved file with the media store
 * and the media scanner. It then posts message 277 to the activity's handler.
 */
package com.mt.mttt.share;

import android.content.Context;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.BackgroundTask;
import com.mt.mttt.util.StorageUtils;

class ClearCacheTask extends BackgroundTask {
    final ShareAndSaveActivity activity;
    
    ClearCacheTask(ShareAndSaveActivity activity, Context context, String title, String content) {
        super(context, title, content);
        this.activity = activity;
    }
    
    @Override
    public void doWork() {
        activity.puzzleManager.savePuzzleImage();
        // Registers the file just written with the media store, then has the scanner index it.
        StorageUtils.insertImageToMediaStore(AppEnvironment.getSavedPath(), activity.getApplicationContext());
        StorageUtils.scanMediaFile(AppEnvironment.getSavedPath(), activity.getApplicationContext());
        // This is sent only after the save and both media calls have returned, so the handler runs
        // with the file already in place.
        activity.messageHandler.sendEmptyMessage(277);
    }
}
