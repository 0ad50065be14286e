/*
 * Dialog button listener that closes its dialog on any button press, whatever index arrives; it is
 * built with the theme detail screen that shows that dialog.
 */
package com.mt.mttt.materialCenter;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final MaterialThemeDetailActivity activity;

    DismissClickListener(MaterialThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
