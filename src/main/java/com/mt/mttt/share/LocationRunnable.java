/*
 * Runs locate() on the share task off the UI thread and posts the returned array to the result
 * handler. The first element, truncated to int, becomes the message code, so 1.0 becomes what 1.
 * If an exception is thrown, it is only logged and no message is sent.
 */
package com.mt.mttt.share;

import android.os.Message;

import com.mt.mttt.util.Logger;

/** 异步定位 */
public class LocationRunnable implements Runnable {
    final SinaShareActivity activity;
    
    public LocationRunnable(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            double[] result = activity.shareTask.locate();
            Message msg = new Message();
            msg.what = (int) result[0];
            msg.obj = result;
            activity.resultHandler.sendMessage(msg);
            
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
