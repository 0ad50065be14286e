package com.mt.mttt.activity;

import android.app.Activity;
import android.widget.Toast;

import com.mt.ikq.mttt.R;

class MissingFileExitRunnable implements Runnable {

    final Activity activity;
    final int messageId;
    final boolean exit;

    MissingFileExitRunnable(Activity activity) {
        this(activity, R.string.file_unexists, true);
    }

    MissingFileExitRunnable(Activity activity, int messageId, boolean exit) {
        this.activity = activity;
        this.messageId = messageId;
        this.exit = exit;
    }

    /**
     * Shows the long toast (the missing-file message unless another is given), then finishes if
     * exit is set. Run it on the UI thread because it shows a toast.
     */
    @Override
    public void run() {
        Toast.makeText(activity,
                activity.getResources().getString(messageId),
                Toast.LENGTH_LONG).show();
        if (exit)
            activity.finish();
    }
}
