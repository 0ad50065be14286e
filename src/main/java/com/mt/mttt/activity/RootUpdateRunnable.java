/*
 * Runnable that calls EventStatistics.sendEvents on whichever thread executes it.
 */
package com.mt.mttt.activity;

import com.mt.analytics.EventStatistics;

class RootUpdateRunnable implements Runnable{
	final RootActivity activity;
	RootUpdateRunnable(RootActivity act){
		activity = act;
	}
	
	@Override
	public void run() {
		EventStatistics.sendEvents();
	}
}
