package com.mt.mttt.widget;

/**
 * A callback with one action and no data.
 */
public interface ActionCallback {
	void onAction();
}
