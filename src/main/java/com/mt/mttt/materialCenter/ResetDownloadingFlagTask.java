/*
 * Timer task that clears the activity's navigating flag, which lets another download be confirmed.
 */
package com.mt.mttt.materialCenter;

import java.util.TimerTask;

class ResetDownloadingFlagTask extends TimerTask {
	
	final MaterialThemeDetailActivity activity;

	ResetDownloadingFlagTask(MaterialThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.navigating = false;
	}
}
