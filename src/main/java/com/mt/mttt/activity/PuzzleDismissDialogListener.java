/*
 * Dialog button listener that just dismisses its own dialog, for any button index passed in arg1.
 */
package com.mt.mttt.activity;

import android.content.DialogInterface;

class PuzzleDismissDialogListener implements DialogInterface.OnClickListener {
    
    final PuzzleActivity activity;

    PuzzleDismissDialogListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
