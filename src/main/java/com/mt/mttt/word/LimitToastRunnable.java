/*
 * Shows the activity's alert dialog with the word_limit text; TextLimitWatcher posts it when input
 * passes 140 characters.
 */
package com.mt.mttt.word;

import com.mt.ikq.mttt.R;

class LimitToastRunnable implements Runnable {
    final TextLimitWatcher watcher;

    LimitToastRunnable(TextLimitWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        WordEditActivity.showAlertFor(watcher.activity, watcher.activity.getResources().getString(
                R.string.word_limit));
    }
}
