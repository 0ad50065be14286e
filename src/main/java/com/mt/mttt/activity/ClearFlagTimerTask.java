/*
 * Timer task that clears the activity's isClickBusy flag when it fires, on the Timer's own thread.
 */
package com.mt.mttt.activity;

import java.util.TimerTask;

class ClearFlagTimerTask extends TimerTask {
    final DecopicMainActivity activity;
    ClearFlagTimerTask(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isClickBusy = false;
    }
}
