/*
 * Dialog button handler that dismisses the dialog it was clicked in and does nothing else,
 * whichever button was pressed.
 */
package com.mt.mttt.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener{
    final DecopicMainActivity activity;
    DismissDialogListener2(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dla, int which) {
        dla.dismiss();
    }
}
