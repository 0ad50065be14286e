/*
 * Background task for the add-background screen that imports bundled materials, then writes the
 * outcome to bgConfig: 1 on success, 2 on failure.
 */
package com.mt.mttt.activity;

import android.content.Context;

import com.mt.mttt.util.BackgroundTask;

class AddBgPicLoadTask extends BackgroundTask {
    
    final AddBgPicActivity activity;

    AddBgPicLoadTask(AddBgPicActivity activity, Context context,
            String title, String message) {
        super(context, title, message);
        this.activity = activity;
    }

    @Override
    public void doWork() {
        boolean isSuccess = activity.materialDb.importBundledMaterials();

        if (isSuccess) {
            activity.bgConfig.setDbSuccess(1);
        } else {
            activity.bgConfig.setDbSuccess(2);
            // Only the failure path notifies the activity, with message 2 on its handler.
            activity.handler.sendEmptyMessage(2);
        }
    }
}
