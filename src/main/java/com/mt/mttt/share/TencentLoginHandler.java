/*
 * Handles TencentLoginThread's result on the UI thread. Code -2 shows a failure toast with the
 * error text from obj. Code 2 shows a success toast when justLogin is set, or else opens
 * TencentShareActivity. Both codes dismiss the progress dialog and finish this activity.
 */
package com.mt.mttt.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

/**
 * 腾讯登录Handler
 */
class TencentLoginHandler extends Handler {
    final TencentLoginActivity activity;

    /**
     * 构造方法
     *
     */
    TencentLoginHandler(TencentLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -2:
                //登录失败
                ToastUtils.showLong(activity.resources.getString(R.string.share_loginFailed) + msg.obj);
                activity.dismissProgressDialog();
                activity.finish();
                break;
            case 2:
                if (activity.justLogin) { //仅登录
                    ToastUtils.show(activity.resources.getString(R.string.share_loginSuccess));
                } else { //进入发送页面
                    Intent intent = new Intent(activity, TencentShareActivity.class);
                    activity.startActivity(intent);
                }
                activity.dismissProgressDialog();
                activity.finish(); //结束当前activity
            default:
                break;
        }
    }
}
