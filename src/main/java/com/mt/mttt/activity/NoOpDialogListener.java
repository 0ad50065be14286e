/*
 * Dialog button handler whose onClick does nothing, whichever dialog or button triggers it.
 */
package com.mt.mttt.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final DecopicMainActivity activity;
    NoOpDialogListener(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }
}
