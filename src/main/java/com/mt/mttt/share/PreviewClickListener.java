/*
 * Click handler that delegates to the activity's goHome and records the tap as an analytics event;
 * it changes no other state.
 */
package com.mt.mttt.share;

import android.view.View;

import com.mt.analytics.EventStatistics;

class PreviewClickListener implements View.OnClickListener {
    final ShareAndSaveActivity activity;
    
    PreviewClickListener(ShareAndSaveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Goes home, then records event 0602 for the tap.
        activity.goHome();
        EventStatistics.recordEvent(activity, "0602");
    }
}
