package com.mt.mttt.activity;

import com.renvozo.push.PushDialogCallback;
import com.renvozo.push.PushData;
import com.mt.analytics.EventStatistics;

/**
 * Records analytics events for a push dialog shown from RootActivity.
 */
class RootPushCallback implements PushDialogCallback {
    
    final PushData pushMessage;
    
    final RootActivity activity;

    RootPushCallback(RootActivity activity, PushData pushMessage) {
        this.activity = activity;
        this.pushMessage = pushMessage;
    }

    @Override
    public void onShow() {
        // Show and click each pick one of two events by whether the push id is 0; cancel logs one
        // event for any id.
        if (pushMessage.id == 0) {
            EventStatistics.recordEvent(activity, "040901");
        } else {
            EventStatistics.recordEvent(activity, "041301");
        }
    }

    @Override
    public void onClick() {
        if (pushMessage.id == 0) {
            EventStatistics.recordEvent(activity, "040902");
        } else {
            EventStatistics.recordEvent(activity, "041302");
        }
    }

    @Override
    public void onCancel() {
        EventStatistics.recordEvent(activity, "0414");
    }
}
