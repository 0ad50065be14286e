package com.mt.mttt.activity;

import android.view.View;

import com.mt.analytics.EventStatistics;

/**
 * Logs the tap, moves the selected item to the bottom, then closes the popup.
 */
class PuzzleClearClickListener implements View.OnClickListener {
    
    final PuzzleActivity activity;

    PuzzleClearClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        EventStatistics.recordEvent(activity, "0110");
        activity.puzzleManager.moveSelectedToBottom();
        activity.widgetPopup.dismiss();
    }
}
