/*
 * Click handler that records an analytics event and opens the material center with a plain
 * startActivity, so the picker stays underneath and receives no result from it.
 */
package com.mt.mttt.activity;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.materialCenter.MaterialCenterActivity;

class BgPicMaterialCenterListener implements View.OnClickListener {
	final AddBgPicActivity activity;
	BgPicMaterialCenterListener(AddBgPicActivity act){
		activity = act;
	}
	public void onClick(View v) {
        EventStatistics.recordEvent(activity, "021601");
        Intent intent = new Intent(activity, MaterialCenterActivity.class);
        activity.startActivity(intent);
        
        
    }
}
