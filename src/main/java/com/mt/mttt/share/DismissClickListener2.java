/*
 * Click handler that dismisses QzoneShareActivity's image preview dialog.
 */
package com.mt.mttt.share;

import android.view.View;

/**
 * 关闭预览
 */
class DismissClickListener2 implements View.OnClickListener {

    final QzoneShareActivity activity;

    DismissClickListener2(QzoneShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens if the dialog was never created or is already hidden.
        if (this.activity.imageDialog == null || !this.activity.imageDialog.isShowing()) return;
        this.activity.imageDialog.dismiss();
    }
}
