/*
 * Unpacks the bundled materials through MaterialEntityManager and records the outcome in appState.
 * On success it stores 1 and sends message 204 so the handler loads a new picture. On failure it
 * stores 2 and posts MissingFileExitRunnable with material_unzip_fail and false to the UI thread.
 */
package com.mt.mttt.activity;

import android.content.Context;

import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.util.BackgroundTask;

class MaterialUnzipTask extends BackgroundTask {
    final DecopicMainActivity activity;

    MaterialUnzipTask(DecopicMainActivity activity, Context context, String s, String s1) {
        super(context, s, s1);
        this.activity = activity;
    }

    @Override
    public void doWork() {
        MaterialEntityManager mMaterialEntityManager = new MaterialEntityManager(
                activity.getApplicationContext());
        if (mMaterialEntityManager.unzipMaterials()) {
            activity.appState.setDbSuccess(1);
            activity.messageHandler
                    .sendEmptyMessage(204);
        } else {
            activity
                    .appState.setDbSuccess(2);
            activity.runOnUiThread(new MissingFileExitRunnable(activity, R.string.material_unzip_fail, false));
        }
    }
}
