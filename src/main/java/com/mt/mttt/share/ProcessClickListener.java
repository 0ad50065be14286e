/*
 * Starts sharing the puzzle image by recording event 0607 and marking hasShared. If the puzzle has
 * unsaved changes, RenameFileTask saves and moves the image first. Otherwise ShowShareDialogTask
 * is posted straight to the handler.
 */
package com.mt.mttt.share;

import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;

class ProcessClickListener implements View.OnClickListener {
    final ShareAndSaveActivity activity;
    
    ProcessClickListener(ShareAndSaveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // isBusy blocks repeated taps; only the share dialog runnables clear it, just before
        // the dialog shows.
        if (!activity.isBusy) {
            activity.isBusy = true;
            // hasShared is the flag CloseClickListener checks before deleting the temp file.
            activity.hasShared = true;
            EventStatistics.recordEvent(activity, "0607");
            if (activity.puzzleManager.hasUnsavedChanges()) {
                RenameFileTask renameFileTask =
                    new RenameFileTask(this, activity, "",
                        activity.resources.getString(R.string.data_processing));
                renameFileTask.execute();
            } else {
                activity.messageHandler.post(new ShowShareDialogTask(this));
            }
        }
    }
}
