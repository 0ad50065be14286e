/*
 * Click handler that leaves the background picture picker without a choice: it returns result code
 * 3 with no data, records an analytics event, then finishes the activity.
 */
package com.mt.mttt.activity;

import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.util.CompatHelper;

class BgPicCancelListener implements View.OnClickListener {
	final AddBgPicActivity activity;
	BgPicCancelListener(AddBgPicActivity act){
		activity = act;
	}
	public void onClick(View v) {
        activity.setResult(3,null);
        EventStatistics.recordEvent(activity, "021602");
        activity.finish();
        CompatHelper.exitActivity(activity);
    }
}
