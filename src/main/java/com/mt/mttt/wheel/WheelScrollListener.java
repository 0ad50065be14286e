package com.mt.mttt.wheel;

/**
 * Told when the user starts turning a wheel and when it has settled on an item.
 */
public interface WheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
