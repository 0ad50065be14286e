package com.mt.mttt.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.util.Logger;

/**
 * Receives CLOSE_SYSTEM_DIALOGS for MTBaseActivity. When the home key sends the app to the
 * background, the statistics queued so far are handed on.
 */
class BaseSystemDialogReceiver extends BroadcastReceiver {
	final Activity activity;

	BaseSystemDialogReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		Logger.info("CLOSE_SYSTEM_DIALOGS reason = " + reason + " in " + activity.getClass().getSimpleName());
		if ("homekey".equals(reason))
			EventStatistics.sendEvents();
	}
}
