/*
 * On a province-wheel change, records the province and rebuilds the city wheel for it, but only
 * while the picker is not scrolling. During a scroll, WheelScrollStateListener does the rebuild
 * once scrolling ends.
 */
package com.renvozo.widget;

import com.renvozo.widget.wheel.WheelChangedListener;
import com.renvozo.widget.wheel.WheelView;

class ProvinceWheelListener implements WheelChangedListener {

	final CityPicker picker;

	ProvinceWheelListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 滚动过程中不更新城市列表，滚动结束后统一更新
		if (!picker.scrolling) {
			picker.selectedProvince = picker.provinces[newValue];
			picker.updateCityWheel(picker.cityWheel, picker.cities, newValue);
		} 
	}
}
