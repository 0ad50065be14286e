package com.mt.mttt.activity;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.materialCenter.MaterialCenterActivity;

/**
 * Opens the material center over this screen. The result of isFromDecopic picks
 * which event code is recorded.
 */
class AddTrinketMaterialClickListener implements View.OnClickListener
{
    final AddTrinketActivity activity;
    
    
    AddTrinketMaterialClickListener(AddTrinketActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        if(activity.isFromDecopic())
        {
            EventStatistics.recordEvent(activity, "011401");
        }
        else
        {
            EventStatistics.recordEvent(activity, "021501");
        }
        Intent intent = new Intent(activity, MaterialCenterActivity.class);
        activity.startActivity(intent);
    }
}
