/*
 * Opens a city picker preset to the current user's province and city. The chosen pair comes back
 * through CitySetListener to the activity's onLocationSelected. The callback is created once, but
 * a new dialog is built on every tap.
 */
package com.mt.mttt.account;

import android.view.View;

import com.renvozo.widget.CityPickerDialog;
import com.renvozo.widget.OnCitySelectedListener;
import com.mt.mttt.util.Logger;

class CityClickListener implements View.OnClickListener {
	final AccountShowInfoActivity activity;
	OnCitySelectedListener citySetCallback;
	CityPickerDialog cityPicker;
	
	CityClickListener(final AccountShowInfoActivity act) {
		activity = act;
		citySetCallback = new CitySetListener(this);
	}
	
	@Override
	public void onClick(View v) {
		activity.hideIme();
		Logger.log("dbg", "mUser.city=" + activity.currentUser.city
				+ " mUser.province=" + activity.currentUser.province);
		cityPicker = new CityPickerDialog(activity, citySetCallback, activity.currentUser.province,
				activity.currentUser.city);
		cityPicker.show();
	}
}
