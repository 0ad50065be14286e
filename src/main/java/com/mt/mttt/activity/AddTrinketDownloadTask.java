/*
 * Runs the material download as a BackgroundTask that shows a tip title and content, then records
 * the outcome in settings: 1 means success, 2 means failure. On failure it also sends message 2 to
 * activity.handler, which AddTrinketHandler turns into an error toast.
 */
package com.mt.mttt.activity;

import android.content.Context;

import com.mt.mttt.util.BackgroundTask;

class AddTrinketDownloadTask extends BackgroundTask
{        
    AddTrinketDownloadTask(AddTrinketActivity activity, Context context, String tipTitle, String tipContent)
    {
        super(context, tipTitle, tipContent);
        this.activity = activity;
    }
    
    final AddTrinketActivity activity;
    
    
    @Override
    public void doWork()
    {
        if (activity.materialDao.downloadMaterials())
        {
            activity.settings.setDbSuccess(1);
        }
        else
        {
            activity.settings.setDbSuccess(2);
            // Only failure notifies the handler; on success, nothing is sent from this task.
            activity.handler.sendEmptyMessage(2);
        }
    };
}
