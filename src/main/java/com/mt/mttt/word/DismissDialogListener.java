/*
 * Neutral button handler for showAlert's dialog; it only dismisses the dialog that was clicked.
 */
package com.mt.mttt.word;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final WordEditActivity activity;

    DismissDialogListener(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
