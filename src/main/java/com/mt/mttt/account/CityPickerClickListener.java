/*
 * Opens a city picker preset to the current user's province and city; the choice comes back
 * through CitySetListener2 to AccountEditActivity.onLocationSelected.
 */
package com.mt.mttt.account;

import android.view.View;

import com.renvozo.widget.CityPickerDialog;
import com.renvozo.widget.OnCitySelectedListener;
import com.mt.mttt.util.Logger;

class CityPickerClickListener implements View.OnClickListener {

	final AccountEditActivity activity;
	CityPickerDialog cityDialog;
	OnCitySelectedListener cityListener;

	CityPickerClickListener(AccountEditActivity activity) {
		this.activity = activity;
		cityListener = new CitySetListener2(this);
	}

	@Override
	public void onClick(View view) {
		Logger.log("dev", "mUser.city=" + activity.currentUser.city
				+ " mUser.province=" + activity.currentUser.province);
		// A new dialog is built on each tap so it always starts from the user's current values,
		// while the single listener created in the constructor is reused.
		cityDialog = new CityPickerDialog(activity, cityListener,
				activity.currentUser.province, activity.currentUser.city);
		cityDialog.show();
	}

}
