/*
 * Dialog button handler that finishes the given activity only when the finish flag is true; the
 * AlertDialog closes itself after the click either way.
 */
package com.renvozo.net;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final boolean finish;
    final Activity activity;

    FinishClickListener(boolean finish, Activity activity) {
        this.finish = finish;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finish)
            activity.finish();
    }
}
