/*
 * Cancel button of the unsaved-edits dialog; its onClick does nothing, so the edit and the screen
 * stay as they are.
 */
package com.mt.mttt.word;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final WordEditActivity activity;

    CancelExitListener(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
