/*
 * Keeps the picker's scrolling flag up to date for ProvinceWheelListener. When scrolling finishes,
 * it rebuilds the city wheel for the province wheel's current item in one step.
 */
package com.renvozo.widget;

import com.renvozo.widget.wheel.WheelScrollListener;
import com.renvozo.widget.wheel.WheelView;

class WheelScrollStateListener implements WheelScrollListener {

	final CityPicker picker;

	WheelScrollStateListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onScrollingStarted(WheelView view) {
		picker.scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView view) {
		picker.scrolling = false;
		picker.updateCityWheel(picker.cityWheel, picker.cities, picker.provinceWheel.getCurrentItem());
	}
}
