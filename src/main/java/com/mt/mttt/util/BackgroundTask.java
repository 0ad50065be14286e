/*
 * Runs a subclass's doWork on a new thread while a progress dialog with the given title and
 * message is shown. execute creates a BackgroundTaskThread, which shows the dialog in its
 * constructor on the calling thread.
 */
package com.mt.mttt.util;

import android.content.Context;

import java.lang.ref.WeakReference;

abstract public class BackgroundTask {
    WeakReference<Context> contextRef;
    String title;
    String message;
    private boolean finished;

    
    public BackgroundTask(Context context, String title, String message){
        contextRef = new WeakReference<Context>(context);
        this.title = title;
        this.message = message;
    }
    
    abstract public void doWork();
    
    public void execute(){
        finished = false;
        new BackgroundTaskThread(this).start();
    }
}
