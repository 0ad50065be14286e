/*
 * Passes the province and city chosen in the city picker to the activity's onLocationSelected,
 * reaching the activity through the CityClickListener that created this listener.
 */
package com.mt.mttt.account;

import com.renvozo.widget.OnCitySelectedListener;
import com.mt.mttt.util.Logger;

class CitySetListener implements OnCitySelectedListener {
	final CityClickListener cityClick;
	
	CitySetListener(final CityClickListener click) {
		cityClick = click;
	}
	
	@Override
	public void onCitySelected(String province, String city) {
		Logger.log("dbg", "onCitySet province=" + province + " city=" + city);
		cityClick.activity.onLocationSelected(province, city);
	}
}
