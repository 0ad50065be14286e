/*
 * Records an analytics event and opens MaterialCenterActivity on top of this screen. It starts the
 * activity without asking for a result, so nothing is returned here.
 */
package com.mt.mttt.activity;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.materialCenter.MaterialCenterActivity;

class AddFrameMaterialClickListener implements View.OnClickListener
{
    final AddFrameActivity activity;
    
    
    AddFrameMaterialClickListener(AddFrameActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        EventStatistics.recordEvent(activity, "011501");
        Intent intent = new Intent(activity, MaterialCenterActivity.class);
        activity.startActivity(intent);
    }
}
