/*
 * Same close handling as for MTActivity, applied to an MTFragmentActivity: a matching
 * MTTT_CLOSE_ACTIVITY_ACTION broadcast, compared ignoring case, finishes it when visible.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mt.mttt.util.Logger;

class MTFragmentActivityCloseReceiver extends BroadcastReceiver {
    
    final MTFragmentActivity activity;

    MTFragmentActivityCloseReceiver(MTFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action  = intent.getAction();
        
        if (action.equalsIgnoreCase("MTTT_CLOSE_ACTIVITY_ACTION")) {
            Logger.info("CLOSE_ACTIVITY_ACTION = " + activity + " isCanFinish = " + activity.visible);
            // A false visible flag spares the activity once and is set true, so a later matching
            // broadcast finishes it.
            if (activity.visible) {
                activity.finish();
            } else {
                activity.visible = true;
            }
        }
    }
}
