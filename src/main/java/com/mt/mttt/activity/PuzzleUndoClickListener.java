package com.mt.mttt.activity;

import android.view.View;

import com.mt.analytics.EventStatistics;

/**
 * Logs the tap, moves the selected item to the top, then closes the popup.
 */
class PuzzleUndoClickListener implements View.OnClickListener {
    
    final PuzzleActivity activity;

    PuzzleUndoClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        EventStatistics.recordEvent(activity, "0111");
        activity.puzzleManager.moveSelectedToTop();
        activity.widgetPopup.dismiss();
    }
}
