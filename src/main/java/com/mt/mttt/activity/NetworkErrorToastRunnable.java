/*
 * Posted work that shows one toast after an update check: the already-latest text when errorType
 * equals UpdateManager.CODE_ALREADY_LATEST, the unstable-network text for every other value.
 */
package com.mt.mttt.activity;

import com.mt.ikq.mttt.R;
import com.mt.mttt.setting.UpdateManager;
import com.mt.mttt.util.ToastUtils;

class NetworkErrorToastRunnable implements Runnable {
	final RootActivity activity;
	final int errorType;
	NetworkErrorToastRunnable(RootActivity act, int type){
		activity = act;
		errorType = type;
	}
	
	@Override
	public void run() {
		
		if (errorType == UpdateManager.CODE_ALREADY_LATEST) {
			ToastUtils.show(activity.getResources().getString(
					R.string.unupdate));
		}	else {
			
			ToastUtils.show(activity.getResources().getString(
					R.string.network_unstable));
		}
		}

	
}
