/*
 * On the UI thread, makes the style panel visible, turns its arrow up and marks the panel button
 * selected.
 */
package com.mt.mttt.word;

import android.view.View;

class ShowPanelRunnable implements Runnable {
    final ShowPanelTask task;

    ShowPanelRunnable(ShowPanelTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.setPanelArrow(true);
        task.activity.panelLayout.setVisibility(View.VISIBLE);
        task.activity.panelButton.setSelected(true);
    }
}
