/*
 * Records an analytics event, then opens AccountLoginActivity for a result with request code 17,
 * passing a preActivity extra of 2.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;

class AccountLoginClickListener implements View.OnClickListener {
	final ChooseLoginActivity activity;

	AccountLoginClickListener(ChooseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EventStatistics.recordEvent(activity, "040105");
		Intent intent = new Intent(activity, AccountLoginActivity.class);
		intent.putExtra("preActivity", 2);
		activity.startActivityForResult(intent, 17);
	}
}
