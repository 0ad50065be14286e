/*
 * Passes a click on the dialog's neutral button to the builder's neutralListener, looked up at
 * click time, with BUTTON_NEUTRAL as the button.
 */
package com.renvozo.widget;

import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener implements View.OnClickListener {
    NeutralClickListener(AlertDialogBuilder builder, StyledDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    final AlertDialogBuilder builder;
    final StyledDialog dialog;

    @Override
    public void onClick(View v) {
        if (this.builder.neutralListener != null) {
            this.builder.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        // The dialog is dismissed even when no listener is set.
        dialog.dismiss();
    }
}
