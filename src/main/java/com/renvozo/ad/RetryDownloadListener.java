/*
 * Retry button of the failed download dialog: reruns doFunction with the saved ad function, so the
 * storage, network and material checks are repeated.
 */
package com.renvozo.ad;

import android.content.DialogInterface;

class RetryDownloadListener implements android.content.DialogInterface.OnClickListener {
	
	final GetRequestActivity activity;
	RetryDownloadListener(GetRequestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.doFunction(activity.functionParams);
	}
	
	
}
