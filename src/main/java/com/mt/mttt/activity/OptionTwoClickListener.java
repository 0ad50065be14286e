package com.mt.mttt.activity;

import android.view.View;

import com.mt.analytics.EventStatistics;

class OptionTwoClickListener implements View.OnClickListener {
    final DecopicMainActivity activity;
    OptionTwoClickListener(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Records event "0211", moves the selected item to the bottom, then closes the widget popup.
        EventStatistics.recordEvent(activity,
                "0211");
        activity.puzzleManager.moveSelectedToBottom();
        activity.widgetPopup.dismiss();
    }
}
