/*
 * Dialog button handler that only closes the dialog it was clicked in.
 */
package com.renvozo.net;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
