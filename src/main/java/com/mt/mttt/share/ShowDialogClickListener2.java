/*
 * Click handler that shows the share activity's image dialog; it keeps no state of its own.
 */
package com.mt.mttt.share;

import android.view.View;

class ShowDialogClickListener2
implements View.OnClickListener {
    final QzoneShareActivity activity;

    ShowDialogClickListener2(QzoneShareActivity qzoneShareActivity) {
        this.activity = qzoneShareActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.imageDialog.show();
    }
}
