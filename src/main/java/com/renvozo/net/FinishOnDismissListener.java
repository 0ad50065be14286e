/*
 * Finishes the activity whenever the dialog is dismissed, whether by a button, a back press or a
 * dismiss call.
 */
package com.renvozo.net;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;

    FinishOnDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
