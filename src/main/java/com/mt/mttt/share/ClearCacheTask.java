package com.mt.mttt.share;

import android.content.Context;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.BackgroundTask;
import com.mt.mttt.util.StorageUtils;

/**
 * Saves the result, then refreshes the media store entry for the saved path, and finally tells the
 * activity handler with 277.
 */
class ClearCacheTask extends BackgroundTask {
    final ShareAndSaveActivity activity;
    
    ClearCacheTask(ShareAndSaveActivity activity, Context context, String title, String content) {
        super(context, title, content);
        this.activity = activity;
    }
    
    @Override
    public void doWork() {
        activity.processor.saveResult();
        // Removing before adding drops any stale entry for this path, so the add reflects the file
        // just written.
        StorageUtils.removeFromMediaStore(AppEnvironment.getSavedPath(), activity.getApplicationContext());
        StorageUtils.addToMediaStore(AppEnvironment.getSavedPath(), activity.getApplicationContext());
        activity.handler.sendEmptyMessage(277);
    }
}
