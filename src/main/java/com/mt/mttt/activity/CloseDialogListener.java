/*
 * Dialog button handler that ends the editor. If the activity was opened by an external action, it
 * broadcasts MTTT_CLOSE_ACTIVITY_ACTION and does not call finish() itself. Otherwise it finishes
 * directly.
 */
package com.mt.mttt.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final DecopicMainActivity activity;

    CloseDialogListener(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (activity.isExternalAction) {
            Intent intent = new Intent();
            intent.setAction("MTTT_CLOSE_ACTIVITY_ACTION");
            activity.sendBroadcast(intent);
        } else {
            activity.finish();
        }
    }
}
