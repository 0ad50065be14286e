package com.mt.mttt.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;

/**
 * Loads the ad once the root layout exists.
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final RootActivity activity;
    
    final Bundle bundle;

    RootLayoutListener(RootActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onGlobalLayout() {
        // onGlobalLayout can fire many times, and adLoadStarted keeps loadAd to a single call.
        if (!activity.adLoadStarted) {
            activity.adLoadStarted = true;
            activity.loadAd(activity.adContainer, bundle);
        }
    }
}
