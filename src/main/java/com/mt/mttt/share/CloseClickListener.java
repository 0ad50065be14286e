/*
 * Handles the close button by dismissing the share progress dialog and recording event 0601 before
 * finishing. The temp file is deleted only when a share happened and the image was neither saved
 * nor restored as saved.
 */
package com.mt.mttt.share;

import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.util.CompatHelper;

class CloseClickListener implements View.OnClickListener {
    final ShareAndSaveActivity activity;
    
    CloseClickListener(ShareAndSaveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.shareProgressDialog.dismiss();
        if (!activity.isSaved && !activity.isRestoredSaved) {
            if (activity.hasShared) {
                activity.deleteTempFile();
            }
        }
        EventStatistics.recordEvent(activity, "0601");
        activity.finish();
        CompatHelper.resetActivity(activity);
    }
}
