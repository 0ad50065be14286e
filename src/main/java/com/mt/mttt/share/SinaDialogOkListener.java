package com.mt.mttt.share;

import android.content.DialogInterface;
import android.os.Message;

import com.mt.mttt.util.Logger;

/**
 *
 * 确定按钮
 */
class SinaDialogOkListener implements DialogInterface.OnClickListener {
    final SinaShareActivity activity;

    /**
     * 构造函数
     */
    SinaDialogOkListener(SinaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            // Same busy flag as the send button, so this click is dropped while a send
            // click is handled.
            if (!activity.busy) {
                activity.busy = true;
            } else {
                return;
            }
            Message sendRequest = new Message();
            // Only requests 4098; the main handler does the work.
            sendRequest.what = 4098;
            activity.mainHandler.sendMessage(sendRequest);
            activity.busy = false;
        } catch(Exception e) {
            Logger.logException(e);
        }
    }
}
