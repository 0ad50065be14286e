/*
 * Skip-button handler that tells the host to proceed with zero wait and no click action; without a
 * callback it does nothing.
 */
package com.mt.mttt.activity;

import android.view.View;

class StartupAdSkipListener implements View.OnClickListener {
		final StartupAdLoadListener loadListener;
		StartupAdSkipListener(StartupAdLoadListener l){
			loadListener = l;
		}
		
		@Override
		public void onClick(View v) {
			if(loadListener.fragment.callback != null) {
				loadListener.fragment.callback.onStartupAdAction(0,-1,null);
        	}
		}
	}
