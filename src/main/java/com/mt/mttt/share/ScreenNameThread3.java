/*
 * Fetches the logged-in user's screen name off the UI thread and posts the result string as
 * message 1 to the client's handler, where LoginHandler compares it with LoginHelper.SUCCESS.
 */
package com.mt.mttt.share;

import android.os.Message;

class ScreenNameThread3 extends Thread {

    final QzoneWebViewClient client;

    ScreenNameThread3(QzoneWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        String screenName = this.client.activity.loginHelper
                .fetchScreenName(this.client.activity.loginUser);
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = screenName;
        this.client.handler.sendMessage(localMessage);
    }
}
