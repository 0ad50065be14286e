/*
 * On confirming the dialog, it starts a FollowThread so the network call runs off the UI thread.
 * It then shows a thanks toast and sends message 4098 to the main handler.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class FollowDialogClickListener implements DialogInterface.OnClickListener {
    final SinaShareActivity activity;
    
    FollowDialogClickListener(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        new FollowThread(this).start();
        ToastUtils.show(activity.resources.getString(R.string.share_thanks4following));
        activity.mainHandler.sendEmptyMessage(4098);
    }
}
