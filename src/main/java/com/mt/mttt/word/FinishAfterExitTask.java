/*
 * Same finishing steps as FinishActivityTask, reaching the activity through the
 * ExitConfirmListener that scheduled it 100 ms ahead.
 */
package com.mt.mttt.word;

import com.mt.mttt.util.CompatHelper;

import java.util.TimerTask;

class FinishAfterExitTask extends TimerTask {
    final ExitConfirmListener handler;

    FinishAfterExitTask(ExitConfirmListener handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

        handler.activity.finish();
        CompatHelper.exitActivity(handler.activity);
    }
}
