/*
 * Closes an MTActivity on the broadcast action MTTT_CLOSE_ACTIVITY_ACTION, matched ignoring case.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MTActivityCloseReceiver extends BroadcastReceiver {
    
    final MTActivity activity;

    MTActivityCloseReceiver(MTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action  = intent.getAction();            
        
        if (action.equalsIgnoreCase("MTTT_CLOSE_ACTIVITY_ACTION")) {
            Log.e(MTActivity.TAG, "mBroadcastReceiver CLOSE_ACTIVITY_ACTION isCanFinish = " + activity.visible);
            // When visible is false the first broadcast only sets it to true, so the activity
            // finishes on the next matching broadcast instead.
            if (activity.visible) {
                activity.finish();
            } else {
                activity.visible = true;
            }
        }
    }
}
