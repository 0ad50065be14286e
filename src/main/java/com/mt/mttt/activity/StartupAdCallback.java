package com.mt.mttt.activity;

/**
 * Host hook receiving the ad wait time in milliseconds and click details.
 */
public interface StartupAdCallback {
    void onStartupAdAction(long waitTimeMs, int clickAction, String clickUrl);
}
