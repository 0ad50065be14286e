package com.mt.mttt.share;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 取消新浪分享发送
 */
class SinaProgressCancelListener implements DialogInterface.OnClickListener{
    final SinaSendProgressDialog progressDialog;
    final SinaShareActivity activity;
    /**
     * 取消按钮
     * @param progressDialog 对话框
     * @param activity 分享activity
     */
    SinaProgressCancelListener(SinaSendProgressDialog progressDialog, SinaShareActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface,
                        int paramInt) {
        // Shares the busy flag with the send click, so a cancel during another click
        // is ignored.
        if (!progressDialog.activity.busy) {
            progressDialog.activity.busy = true;
        } else {
            return;
        }
        // ignoreResult marks the send as stopped; the send thread clears it when it starts.
        progressDialog.activity.ignoreResult = true;//停止发送
        Message msg = new Message();
        msg.what = 4102;
        progressDialog.activity.mainHandler.sendMessage(msg);
        progressDialog.activity.busy = false;
    }
}
