/*
 * Timer task that clears the activity's clickLocked flag, which re-enables click handling guarded
 * by it.
 */
package com.mt.mttt.materialCenter;

import java.util.TimerTask;

class ResetLoadingFlagTask extends TimerTask {
	
	final MaterialThemeDetailActivity activity;

	ResetLoadingFlagTask(MaterialThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.clickLocked = false;
	}
}
