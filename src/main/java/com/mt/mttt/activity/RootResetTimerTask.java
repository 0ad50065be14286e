/*
 * Timer task that clears the root activity's busy flag when it fires.
 */
package com.mt.mttt.activity;

import java.util.TimerTask;

class RootResetTimerTask extends TimerTask {
	final RootActivity activity;
	
	RootResetTimerTask(RootActivity act){
		activity = act;
	}
	
	@Override
	public void run() {
		activity.isBusy = false;
	}
}
