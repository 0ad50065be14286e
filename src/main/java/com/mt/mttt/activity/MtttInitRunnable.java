package com.mt.mttt.activity;

/**
 * Defers loadData until this runnable is executed.
 */
class MtttInitRunnable implements Runnable {
    
    final MtttActivity activity;

    MtttInitRunnable(MtttActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadData();
    }
}
