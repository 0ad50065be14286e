/*
 * Timer task that clears the activity's click guard; it is scheduled 800 ms after each accepted
 * click.
 */
package com.mt.mttt.word;

import java.util.TimerTask;

class ResetBusyTask extends TimerTask {
    final WordEditActivity activity;

    ResetBusyTask(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.busy = false;
    }

}
