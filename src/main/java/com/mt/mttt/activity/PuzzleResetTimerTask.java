/*
 * Timer task that clears PuzzleActivity's clicking flag on the timer thread when it fires.
 */
package com.mt.mttt.activity;

import java.util.TimerTask;

class PuzzleResetTimerTask extends TimerTask {
    
    final PuzzleActivity activity;

    PuzzleResetTimerTask(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {        
        activity.clicking = false;
    }
}
