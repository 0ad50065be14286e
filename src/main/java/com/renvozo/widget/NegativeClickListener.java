/*
 * Passes a click on the dialog's negative button to the builder's negativeListener, looked up at
 * click time, with BUTTON_NEGATIVE as the button.
 */
package com.renvozo.widget;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final AlertDialogBuilder builder;
    final StyledDialog dialog;

    NegativeClickListener(AlertDialogBuilder builder, StyledDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.builder.negativeListener != null) {
            this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        // The dialog is dismissed even when no listener is set.
        dialog.dismiss();
    }
}
