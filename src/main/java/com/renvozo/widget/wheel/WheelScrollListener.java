package com.renvozo.widget.wheel;

/**
 * Told when a drag or fling of the wheel starts and when the wheel has settled on an item.
 */
public interface WheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
