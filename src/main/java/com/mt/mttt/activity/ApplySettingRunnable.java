/*
 * Posted work that shows the update notification for a finished check, then closes the activity's
 * progress dialog and clears its checking and busy flags so another check can start.
 */
package com.mt.mttt.activity;

import com.mt.mttt.setting.UpdateInfo;
import com.mt.mttt.setting.UpdateManager;

class ApplySettingRunnable implements Runnable {
		final RootActivity activity;
		final UpdateInfo updateInfo;
		
		ApplySettingRunnable(RootActivity act, UpdateInfo info){
			activity = act;
			updateInfo = info;
		}
		
		@Override
	    public void run() {

	        UpdateManager.pushUpdateNotification(activity, updateInfo);
	        activity.dismissProgress();
	        activity.isCheckingUpdate = false;
	        activity.isBusy = false;
	    }
		
	}
