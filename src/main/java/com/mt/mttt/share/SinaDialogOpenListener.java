/*
 * Shows the activity's picture dialog on click, and does nothing while picDialog is still null.
 */
package com.mt.mttt.share;

import android.view.View;

/**
 *
 * 显示图片对话框
 */
class SinaDialogOpenListener implements View.OnClickListener {

    final SinaShareActivity activity;

    SinaDialogOpenListener(SinaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.picDialog != null)
            activity.picDialog.show();
    }
}
