/*
 * Runs on the UI thread for a forced update: saves the last push time, sets the new-version flags,
 * queues 108 for the update badge, then shows the push notice.
 */
package com.mt.mttt.activity;

import com.renvozo.push.PushData;
import com.renvozo.push.PushManager;
import com.mt.mttt.util.AppPreferences;

class RootPushUpdateRunnable implements Runnable {
    
    final RootPushListener listener;
    
    final PushData pushMessage;

    RootPushUpdateRunnable(RootPushListener listener, PushData pushData) {
        this.listener = listener;
        this.pushMessage = pushData;
    }

    @Override
    public void run() {
        // Same steps as RootPushListener.onUpdateFound, plus the notice at the end.
        PushManager.saveLastPushTime(listener.activity.getApplicationContext());
        AppPreferences.getInstance().setHasNewVersion(true);
        AppPreferences.getInstance().setShowNew(true);
        listener.activity.messageHandler.sendEmptyMessage(108);
        listener.activity.showPushNotice(pushMessage);
    }
}
