/*
 * Broadcast receiver that finishes DecopicMainActivity when the action equals
 * com.mt.mttt.close.action.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseActionReceiver extends BroadcastReceiver {
    final DecopicMainActivity activity;
    CloseActionReceiver(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The comparison ignores case, so any casing of that action closes the activity.
        if (action
				.equalsIgnoreCase("com.mt.mttt.close.action")) {
            activity.finish();
        }
    }
}
