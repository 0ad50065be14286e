package com.mt.mttt.word;

import android.content.DialogInterface;

/**
 * Confirms discarding edits: hides the keyboard, then finishes the activity 100 ms later on the
 * screen's Timer.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    final WordEditActivity activity;

    ExitConfirmListener(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.hideKeyboard();
        FinishAfterExitTask finishAfterExitTask = new FinishAfterExitTask(
                ExitConfirmListener.this);
        activity.timer.schedule(finishAfterExitTask, 100);
    }
}
