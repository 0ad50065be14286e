/*
 * Reacts to the bind-complete broadcast by reloading the current user's Weibo and QQ fields from
 * preferences and redrawing the SSO bind state.
 */
package com.mt.mttt.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BindResultReceiver extends BroadcastReceiver {
	final AccountShowInfoActivity activity;
	
	BindResultReceiver(final AccountShowInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String actionStr = intent.getAction();
		// The action is compared ignoring case, and any other action is ignored.
		if (actionStr.equalsIgnoreCase(WeiboBindListener.actionCompleteBind)) {
			activity.currentUser.getBindInfo4SP(activity.getApplicationContext());
			activity.refreshSsoState();
		}
	}
}
