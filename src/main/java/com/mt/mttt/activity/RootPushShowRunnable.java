/*
 * Carries push data to the UI thread, where it asks the listener's RootActivity to show the push
 * notice.
 */
package com.mt.mttt.activity;

import com.renvozo.push.PushData;

class RootPushShowRunnable implements Runnable {
    
    final RootPushListener listener;
    
    final PushData pushMessage;

    RootPushShowRunnable(RootPushListener listener, PushData pushData) {
        this.listener = listener;
        this.pushMessage = pushData;
    }

    @Override
    public void run() {
        listener.activity.showPushNotice(pushMessage);
    }
}
