/*
 * Click listener that does nothing but dismiss the activity's crop-mode popup.
 */
package com.mt.mttt.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final DecopicActivity activity;

    DismissDialogListener(DecopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹出框
        activity.cropModePopup.dismiss();
    }

}
