/*
 * Callback that hands over one text message through its single method.
 */
package com.mt.mttt.widget;

public interface MessageCallback {
    public void onMessage(String message);
}
