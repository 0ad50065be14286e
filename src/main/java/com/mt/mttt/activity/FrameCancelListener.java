/*
 * Click handler that leaves the frame picker without a choice: it returns result code 3 with no
 * data, records an analytics event, then finishes the activity.
 */
package com.mt.mttt.activity;

import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.util.CompatHelper;

class FrameCancelListener implements View.OnClickListener {
	final AddFrameActivity activity;
	FrameCancelListener(AddFrameActivity act){
		activity = act;
	}
	
    public void onClick(View v) {
        activity.setResult(3, null);
        EventStatistics.recordEvent(activity, "011502");
        activity.finish();
        CompatHelper.exitActivity(activity);
    }
}
