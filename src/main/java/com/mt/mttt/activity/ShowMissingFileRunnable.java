/*
 * Shows the long file_unexists toast, then finishes DecopicMainActivity. ImageLoadTask posts it to
 * the UI thread when the image path is null or the file is missing.
 */
package com.mt.mttt.activity;

import android.widget.Toast;

import com.mt.ikq.mttt.R;

class ShowMissingFileRunnable implements Runnable {
    final DecopicMainActivity activity;
    ShowMissingFileRunnable(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getResources().getString(R.string.file_unexists), Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
