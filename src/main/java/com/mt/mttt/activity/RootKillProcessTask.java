/*
 * Timer task that stops MaterialDownloadService and then kills the app's own process.
 */
package com.mt.mttt.activity;

import android.content.Intent;

import com.mt.mttt.materialDownload.MaterialDownloadService;

import java.util.TimerTask;

class RootKillProcessTask extends TimerTask {
    
    final RootActivity activity;

    RootKillProcessTask(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MaterialDownloadService.class);
        activity.stopService(intent);
        // Ends every thread of the process, this timer's included, so nothing runs after it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
