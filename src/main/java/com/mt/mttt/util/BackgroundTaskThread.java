/*
 * Worker thread for BackgroundTask: its constructor shows an indeterminate progress dialog, and
 * run calls doWork and then dismisses the dialog.
 */
package com.mt.mttt.util;

import android.app.ProgressDialog;

class BackgroundTaskThread extends Thread {
    final BackgroundTask task;
    ProgressDialog progressDialog;

    BackgroundTaskThread(BackgroundTask task){
        super();
        this.task = task;
        // This runs on the thread that calls execute, not on the worker thread, and uses the
        // context that the weak reference still holds.
        progressDialog = ProgressDialog.show(task.contextRef.get(),
                task.title, task.message, true);
    }
    
    @Override
    public void run(){
        try {
            task.doWork();
        } catch (Exception e){
            Logger.logException(e);
        } finally {
            // The finally block dismisses the dialog whether doWork returns or throws; exceptions
            // are logged and not rethrown.
            progressDialog.dismiss();
        }
    }

    
}
