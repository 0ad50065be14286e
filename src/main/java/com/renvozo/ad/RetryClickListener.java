/*
 * Positive button of the non-Wi-Fi prompt: closes it and posts 104 so the handler opens the
 * progress dialog and starts the download.
 */
package com.renvozo.ad;

import android.content.DialogInterface;

class RetryClickListener implements android.content.DialogInterface.OnClickListener {
	
	final GetRequestActivity activity;
	RetryClickListener(GetRequestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.handler.sendEmptyMessage(104);
	}
}
