/*
 * Passes a click on the dialog's positive button to the builder's positiveListener, looked up at
 * click time, with BUTTON_POSITIVE as the button.
 */
package com.renvozo.widget;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final AlertDialogBuilder builder;
    final StyledDialog dialog;

    PositiveClickListener(AlertDialogBuilder builder, StyledDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        if (this.builder.positiveListener != null) {
            this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // The dialog is dismissed even when no listener is set.
        dialog.dismiss();
    }
}
