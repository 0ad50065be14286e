/*
 * Start-button handler that begins the guide's exit and, while persistOnStart is true, verifies
 * the stored token on a new PreferenceSaveThread.
 */
package com.mt.mttt.activity;

import android.view.View;

class StartAppClickListener implements View.OnClickListener {
	final GuideFragment activity;
	
	StartAppClickListener(GuideFragment guideFragment) {
		this.activity = guideFragment;
	}

	@Override
	public void onClick(View v) {
		activity.dismissGuide();
		if(activity.persistOnStart) {
		new PreferenceSaveThread(this).start();
		}
	}
}
