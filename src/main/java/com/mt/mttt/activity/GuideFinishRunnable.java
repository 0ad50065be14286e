/*
 * Wraps the guide fragment's guideListener.onGuideFinish call in a Runnable so it can be posted to
 * run later.
 */
package com.mt.mttt.activity;

class GuideFinishRunnable implements Runnable {
    
    final GuideFragment guideActivity;

    GuideFinishRunnable(GuideFragment activity) {
        guideActivity = activity;
    }

    @Override
    public void run() {
        guideActivity.guideListener.onGuideFinish();
    }
}
