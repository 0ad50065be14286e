/*
 * Back button handler for AccountSettingActivity: finishes the activity, then calls
 * CompatHelper.resetActivity on it.
 */
package com.mt.mttt.setting;

import android.view.View;

import com.mt.mttt.util.CompatHelper;

class AccountBackClickListener implements View.OnClickListener {

	final AccountSettingActivity activity;

	AccountBackClickListener(AccountSettingActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		CompatHelper.resetActivity(activity);
	}
}
