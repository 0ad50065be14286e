/*
 * Handles the screen-name result that ScreenNameThread2 posts as message 1. On SUCCESS it shows a
 * login-success toast if justLogin is set. Otherwise it starts SinaShareActivity with the original
 * "params" bundle. Any other result is shown in a failure toast with the result appended. In every
 * case the progress dialog is dismissed and the login activity finished, and other message codes
 * are ignored.
 */
package com.mt.mttt.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.share.data.ShareBase;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

class LoginResultHandler2 extends Handler {
    final SinaLoginActivity activity;
    
    LoginResultHandler2(SinaLoginActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                Logger.log("webview", "\t getScreenName result= " + result + " mJustLogin="
                    + activity.justLogin);
                if (result.equals(ShareBase.SUCCESS)) {
                    if (activity.justLogin) {
                        ToastUtils.show(activity.resources.getString(R.string.share_loginSuccess));
                    } else {
                        Intent intent = new Intent(activity, SinaShareActivity.class);
                        intent.putExtra("params", activity.getIntent().getBundleExtra("params"));
                        activity.startActivity(intent);
                    }
                    
                } else {
                    ToastUtils.showLong(activity.resources.getString(R.string.share_loginFailed)
                        + result);
                }
                
                activity.dismissProgressDialog();
                activity.finish();
                break;
        }
    }
}
