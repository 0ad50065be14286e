/*
 * Timer task that finishes the activity and then passes it to CompatHelper.exitActivity;
 * cancelEdit schedules it 100 ms ahead.
 */
package com.mt.mttt.word;

import com.mt.mttt.util.CompatHelper;

import java.util.TimerTask;

class FinishActivityTask extends TimerTask {

    final WordEditActivity activity;

    FinishActivityTask(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

    	activity.finish();
        CompatHelper.exitActivity(activity);

    }

}
