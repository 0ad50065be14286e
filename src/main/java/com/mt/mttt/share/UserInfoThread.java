/*
 * Fetches the user info for loginUser off the UI thread and posts the result string as message 2
 * to the client's handler, which opens the share screen when the result is LoginHelper.SUCCESS.
 */
package com.mt.mttt.share;

import android.os.Message;

class UserInfoThread extends Thread {

    final QzoneWebViewClient client;
    
    UserInfoThread(QzoneWebViewClient client){
        this.client = client;
    }

    @Override
    public void run() {
        String res = this.client.activity.loginHelper.fetchUserInfo(this.client.activity.loginUser);
        Message localMessage = new Message();
        localMessage.what = 2;
        localMessage.obj = res;
        this.client.handler.sendMessage(localMessage);
    }
}
