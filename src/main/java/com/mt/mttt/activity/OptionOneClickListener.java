package com.mt.mttt.activity;

import android.view.View;

import com.mt.analytics.EventStatistics;

class OptionOneClickListener implements View.OnClickListener {
    final DecopicMainActivity activity;
    OptionOneClickListener(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Records event "0210", moves the selected item to the top, then closes the widget popup.
        EventStatistics.recordEvent(activity,
                "0210");
        activity.puzzleManager.moveSelectedToTop();
        activity.widgetPopup.dismiss();
    }
}
