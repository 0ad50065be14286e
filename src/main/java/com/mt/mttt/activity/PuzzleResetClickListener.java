package com.mt.mttt.activity;

import android.view.View;

import com.mt.analytics.EventStatistics;

/**
 * Logs the tap, deletes the selected item, then closes the popup.
 */
class PuzzleResetClickListener implements View.OnClickListener {
    
    final PuzzleActivity activity;

    PuzzleResetClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        EventStatistics.recordEvent(activity, "0113");
        activity.puzzleManager.deleteSelected();
        activity.widgetPopup.dismiss();        
    }
}
