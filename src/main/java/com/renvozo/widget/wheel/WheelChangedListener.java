package com.renvozo.widget.wheel;

/**
 * Told each time the wheel's current item changes, while scrolling too.
 */
public interface WheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
