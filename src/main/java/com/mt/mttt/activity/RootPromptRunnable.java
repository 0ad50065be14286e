/*
 * Posted to the UI thread by RootPushListener.onNoPush to show the recommendation dialog over the
 * listener's activity.
 */
package com.mt.mttt.activity;

import com.mt.mttt.recommend.RecommendManager;

class RootPromptRunnable implements Runnable {
    
    final RootPushListener listener;

    RootPromptRunnable(RootPushListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        RecommendManager.popRecommendDialog(listener.activity);
    }
}
