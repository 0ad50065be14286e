/*
 * Dialog button listener that only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.mt.mttt.activity;

import android.content.DialogInterface;

class PuzzleDialogDismissListener implements DialogInterface.OnClickListener {
    
    final PuzzleActivity activity;

    PuzzleDialogDismissListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
