/*
 * Finishes the activity whenever the dialog it is attached to is dismissed, however the dismissal
 * happens.
 */
package com.renvozo.ad;

import android.content.DialogInterface;

class FinishDismissListener implements android.content.DialogInterface.OnDismissListener {
	final GetRequestActivity activity;
	FinishDismissListener(GetRequestActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
