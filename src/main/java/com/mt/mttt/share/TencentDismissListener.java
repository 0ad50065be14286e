/*
 * Closes the Tencent picture dialog on click, but only when it exists and is showing; otherwise
 * the click does nothing.
 */
package com.mt.mttt.share;

import android.view.View;

/**
 * 隐藏图片
 */
class TencentDismissListener implements View.OnClickListener {
    final TencentShareActivity activity;

    /**
     * 构造函数
     *
     */
    TencentDismissListener(TencentShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.picDialog != null && activity.picDialog.isShowing()) {
            activity.picDialog.dismiss();
        }
    }
}
