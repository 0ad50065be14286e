/*
 * TimerTask scheduled by SendProgressDialog2 that, when the send timeout elapses, posts message
 * 4103 to the share activity's handler from the Timer's thread.
 */
package com.mt.mttt.share;

import android.os.Message;

import java.util.TimerTask;

class TimeoutTask extends TimerTask{

    final SendProgressDialog2 progressDialog;
    final TencentShareActivity activity;
    
    TimeoutTask(SendProgressDialog2 paramSendProgressDialog2, TencentShareActivity activity){
        this.progressDialog = paramSendProgressDialog2;
        this.activity = activity;
    }

    @Override
    public void run() {
        Message localMessage = new Message();
        localMessage.what = 4103;
        // Posting to the handler moves the timeout handling off the Timer thread onto the
        // handler's thread.
        this.progressDialog.activity.handler.sendMessage(localMessage);
    }
    
}
