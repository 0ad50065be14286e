/*
 * Timer task that moves panel showing onto the UI thread 200 ms after togglePanel opens the panel.
 */
package com.mt.mttt.word;

import java.util.TimerTask;

class ShowPanelTask extends TimerTask {

    final WordEditActivity activity;

    ShowPanelTask(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowPanelRunnable(this));
    }

}
