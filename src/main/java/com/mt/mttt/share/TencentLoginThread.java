/*
 * Checks the Tencent login off the UI thread. fetchUserInfo runs with loginSession, and the result
 * goes to loginHandler as 2 on success, or as -2 with the result text otherwise.
 */
package com.mt.mttt.share;

import android.os.Message;

import com.mt.mttt.share.data.ShareBase;

class TencentLoginThread extends Thread {
    final TencentLoginActivity activity;

    TencentLoginThread(TencentLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result = activity.tencentShare.fetchUserInfo(activity.loginSession);
        if (ShareBase.SUCCESS.equals(result)) { //成功
            activity.loginHandler.sendEmptyMessage(2);
        } else { //登录失败
            Message msg = new Message();
            msg.obj = result;
            msg.what = -2;
            activity.loginHandler.sendMessage(msg);
        }
    }
}
