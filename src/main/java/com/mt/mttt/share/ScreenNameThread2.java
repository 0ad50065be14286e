/*
 * Off the UI thread, fetches and stores the user's name using the login's access token and user
 * id. It posts the result string as message 1 to loginHandler.
 */
package com.mt.mttt.share;

import android.os.Message;

class ScreenNameThread2 extends Thread {
    final SinaLoginActivity activity;
    
    /**
     * 获取用户昵称的线程
     */
    ScreenNameThread2(SinaLoginActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        String result =
            activity.sinaAuth.fetchAndSaveUserName(activity.accessToken, activity.userId);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.loginHandler.sendMessage(msg);
    }
}
