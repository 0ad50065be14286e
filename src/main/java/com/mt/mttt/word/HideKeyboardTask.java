/*
 * Timer task that moves the keyboard hide onto the UI thread, because Timer runs it on its own
 * thread.
 */
package com.mt.mttt.word;

import java.util.TimerTask;

class HideKeyboardTask extends TimerTask {

    final WordEditActivity activity;

    HideKeyboardTask(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new HideKeyboardRunnable(this));

    }

}
