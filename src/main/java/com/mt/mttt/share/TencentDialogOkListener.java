/*
 * Posts 4098 to the Tencent share handler when OK is pressed; that handler saves the draft when
 * needed and closes the activity.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 确定按钮
 */
class TencentDialogOkListener implements DialogInterface.OnClickListener {

    final TencentShareActivity activity;

    /**
     * 构造函数
     * @param activity 分享activity
     */
    TencentDialogOkListener(TencentShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        Message sendRequest = new Message();
        sendRequest.what = 4098;
        activity.handler.sendMessage(sendRequest);
    }
}
