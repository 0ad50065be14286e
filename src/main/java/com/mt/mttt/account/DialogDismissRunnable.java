/*
 * Closes the edit screen's loading dialog: it dismisses the instance held by the activity, or,
 * when that field is null, removes any fragment still registered under the "dialog" tag used when
 * it was shown.
 */
package com.mt.mttt.account;

import android.support.v4.app.Fragment;

class DialogDismissRunnable implements Runnable {

	final AccountEditActivity activity;
	
	DialogDismissRunnable(AccountEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		else {
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag(
					"dialog");
			if (f != null) {
				activity.getSupportFragmentManager().beginTransaction()
						.remove(f).commit();
			}
		}
	}

}
