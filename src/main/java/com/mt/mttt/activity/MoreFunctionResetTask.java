/*
 * Timer task that clears MoreFunctionActivity's clicked flag on the timer's thread when it fires.
 */
package com.mt.mttt.activity;

import java.util.TimerTask;

class MoreFunctionResetTask extends TimerTask {
    
    final MoreFunctionActivity activity;

    MoreFunctionResetTask(MoreFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        
        activity.clicked = false;
    }
}
