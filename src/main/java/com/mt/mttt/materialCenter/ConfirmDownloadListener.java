/*
 * Handles the confirm button of the download prompt. It marks the activity as navigating, starts
 * the download thread, schedules the flag reset and closes the dialog.
 */
package com.mt.mttt.materialCenter;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
	
	final MaterialThemeDetailActivity activity;

	ConfirmDownloadListener(MaterialThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The navigating flag stops repeated taps from starting a second download.
		// ResetDownloadingFlagTask is the code that clears it again.
		if (!activity.navigating) {
			com.b.a.f.a(activity, "2G_download_theme");
			activity.navigating = true;
			activity.startDownloadThread();
			activity.scheduleResetFlags();
			dialog.dismiss();
		}
	}
}
