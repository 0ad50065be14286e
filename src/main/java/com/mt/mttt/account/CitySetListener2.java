/*
 * Logs the province and city picked in the city dialog and forwards them to the edit activity
 * reached through the owning CityPickerClickListener.
 */
package com.mt.mttt.account;

import com.renvozo.widget.OnCitySelectedListener;
import com.mt.mttt.util.Logger;

class CitySetListener2 implements OnCitySelectedListener {

	final CityPickerClickListener cityPicker;

	CitySetListener2(CityPickerClickListener cityPicker) {
		this.cityPicker = cityPicker;
	}

	@Override
	public void onCitySelected(String province, String city) {
		Logger.log("dev", "onCitySet province=" + province + " city=" + city);
		cityPicker.activity.onLocationSelected(province, city);
	}
}
