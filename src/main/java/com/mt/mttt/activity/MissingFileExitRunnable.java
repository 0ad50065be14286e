package com.mt.mttt.activity;

import android.widget.Toast;

import com.mt.ikq.mttt.R;

class MissingFileExitRunnable implements Runnable {

    final DecopicActivity activity;

    MissingFileExitRunnable(DecopicActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the long missing-file toast, then finishes. Run it on the UI thread because it shows a
     * toast.
     */
    @Override
    public void run() {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.file_unexists),
                Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
