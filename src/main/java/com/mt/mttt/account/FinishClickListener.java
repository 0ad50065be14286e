/*
 * Closes the login chooser by finishing it and then passing it to CompatHelper.exitActivity.
 */
package com.mt.mttt.account;

import android.view.View;

import com.mt.mttt.util.CompatHelper;

class FinishClickListener implements View.OnClickListener {

	final ChooseLoginActivity activity;

	FinishClickListener(ChooseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		CompatHelper.exitActivity(activity);
	}

}
