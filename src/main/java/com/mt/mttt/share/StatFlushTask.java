/*
 * Runnable whose only work is calling EventStatistics.sendEvents, so it can be posted to a handler
 * or executor.
 */
package com.mt.mttt.share;

import com.mt.analytics.EventStatistics;

class StatFlushTask implements Runnable {
    final ShareAndSaveActivity activity;
    
    StatFlushTask(ShareAndSaveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        EventStatistics.sendEvents();
    }
}
