/*
 * Timer task that posts 4103 to the Sina activity's mainHandler once the send timeout set by
 * SinaSendProgressDialog elapses. It runs on the Timer's thread and leaves all handling to the
 * handler.
 */
package com.mt.mttt.share;

import android.os.Message;

import java.util.TimerTask;

/**
 * 上传图片超时
 */
class SinaSendTimeoutTask extends TimerTask {
    final SinaSendProgressDialog progressDialog;
    final SinaShareActivity activity;

    /**
     * 构造函数
     *
     * @param progressDialog 上传对话框
     */
    SinaSendTimeoutTask(SinaSendProgressDialog progressDialog, SinaShareActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 4103;
        progressDialog.activity.mainHandler.sendMessage(msg);
    }
}
