package com.mt.mttt.word;

import android.content.DialogInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Confirms discarding edits: hides the keyboard, then finishes the activity 100 ms later from a
 * Timer.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    final WordEditActivity activity;

    ExitConfirmListener(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.hideKeyboard();
        final FinishAfterExitTask finishAfterExitTask = new FinishAfterExitTask(
                ExitConfirmListener.this);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    finishAfterExitTask.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 100);
    }
}
