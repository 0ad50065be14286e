/*
 * Runs on the UI thread and hides the keyboard of the task's activity.
 */
package com.mt.mttt.word;

class HideKeyboardRunnable implements Runnable {
    final HideKeyboardTask task;

    HideKeyboardRunnable(HideKeyboardTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideKeyboard();
    }
}
