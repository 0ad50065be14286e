/*
 * Click handler for the popup's delete action. It acts on whatever item puzzleManager has selected
 * at click time, and widgetPopup has to be set before any click arrives.
 */
package com.mt.mttt.activity;

import android.view.View;

import com.mt.analytics.EventStatistics;

class OptionThreeClickListener implements View.OnClickListener {
    final DecopicMainActivity activity;
    OptionThreeClickListener(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Records event "0213", deletes the selected item, then closes the widget popup.
        EventStatistics.recordEvent(activity,
                "0213");
        activity.puzzleManager.deleteSelected();
        activity.widgetPopup.dismiss();
    }
}
