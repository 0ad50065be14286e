/*
 * Runs on the handler's looper and drives MtttActivity's startup flow from the message code.
 */
package com.mt.mttt.activity;

import android.os.Handler;
import android.os.Message;

import com.renvozo.ad.StartupAdManager;

/**
 * Message 1 leaves the splash screen and message 2 shows the startup ad.
 */
class MtttMessageHandler extends Handler {
    
    final MtttActivity activity;

    MtttMessageHandler(MtttActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        if (msg.what == 1) {
            // On a first launch the start guide is shown instead, and the ad click data in arg1
            // and obj goes unused.
            if (activity.firstLaunch) {
                activity.showStartGuide();
            } else {
                activity.gotoRootActivity();
                int clickAction = msg.arg1;
                String adUrl = (String) msg.obj;
                // The root activity is opened before the ad click is handled; obj must be a String
                // or null for the cast.
                StartupAdManager.handleAdClick(activity, clickAction, adUrl);
            }
        } else if (msg.what == 2) {
        	activity.showStartupAd();
        }
    }
    
}
