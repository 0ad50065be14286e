/*
 * Turns a city-wheel change into a city choice. It takes the city from the row for the province
 * wheel's current item, stores it on the picker, and notifies with the picker's stored province.
 */
package com.renvozo.widget;

import com.renvozo.widget.wheel.WheelChangedListener;
import com.renvozo.widget.wheel.WheelView;

class CityWheelListener implements WheelChangedListener {

	final CityPicker picker;

	CityWheelListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onChanged(WheelView from, int oldValue, int newValue) {
		picker.selectedCity = picker.cities[picker.provinceWheel.getCurrentItem()][newValue];
		picker.notifyCityChanged(picker.selectedProvince, picker.selectedCity);
	}
}
