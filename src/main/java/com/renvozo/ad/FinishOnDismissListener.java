/*
 * Attached to the download progress dialog so that closing it finishes the activity;
 * ActivityHandler clears it before showing a retry.
 */
package com.renvozo.ad;

import android.content.DialogInterface;

class FinishOnDismissListener implements android.content.DialogInterface.OnDismissListener {
	
	final GetRequestActivity activity;
	FinishOnDismissListener(GetRequestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
