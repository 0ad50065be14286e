/*
 * Closes the puzzle editor on the broadcast action com.mt.mttt.close.action, compared ignoring
 * case.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mt.mttt.util.Logger;

class PuzzleCloseReceiver extends BroadcastReceiver {
    
    final PuzzleActivity activity;

    PuzzleCloseReceiver(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action  = intent.getAction();            
        if (action.equalsIgnoreCase("com.mt.mttt.close.action")) {
            // puzzleManager is released before finish, and unlike the MT close receivers there is
            // no visibility check.
            activity.puzzleManager.release();
            activity.finish();
            Logger.info("CLOSE_ACTIVITY_ACTION !!");
        }
    }
}
