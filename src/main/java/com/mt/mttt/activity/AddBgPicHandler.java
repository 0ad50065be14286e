/*
 * Turns messages for AddBgPicActivity into UI updates: code 1 reloads its list and closes the
 * progress dialog if one exists, code 2 shows a download error toast, and any other code does
 * nothing.
 */
package com.mt.mttt.activity;

import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

/**
 * 
 * AddBgPicActivity处理消息
 */
class AddBgPicHandler extends Handler {
    final AddBgPicActivity activity;

    AddBgPicHandler(AddBgPicActivity addbgpicactivity) {
        activity = addbgpicactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.refreshList();
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } else if (msg.what == 2) {
            ToastUtils.show(activity
                    .getResources().getString(R.string.download_pic_error));
        }

    }

}
