/*
 * Records an analytics event, opens AccountRegisterActivity with source "setting", and finishes
 * the chooser so it is not left on the back stack.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;

class RegisterClickListener implements View.OnClickListener {

	final ChooseLoginActivity activity;

	RegisterClickListener(ChooseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EventStatistics.recordEvent(activity, "040106");
		Intent registerintent = new Intent(activity,
				AccountRegisterActivity.class);
		registerintent.putExtra("source", "setting");
		activity.startActivity(registerintent);
		activity.finish();
	}

}
