/*
 * Dialog button handler that, when content is not empty, starts ThanksThread and shows a short
 * thanks toast, then posts message 4098 to the activity's handler.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class ThanksClickListener implements DialogInterface.OnClickListener {

    final TencentShareActivity activity;
    String content;

    public ThanksClickListener(TencentShareActivity activity, String feelText) {
        this.activity = activity;
        this.content = feelText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {

            // While sending is true the click is ignored; otherwise sending is held only around
            // the post.
            if (this.activity.sending) return;
            // Only the empty string skips the thanks step; "".equalsIgnoreCase(null) returns
            // false, so a null content also starts the thread.
            if(!"".equalsIgnoreCase(content)){
                new ThanksThread(this).start();
                String msg = activity.resources.getString(R.string.share_thanks4listen);
                ToastUtils.showWithDuration(msg, ToastUtils.SHORT);
            }
            this.activity.sending = true;
          
            Message localMessage = new Message();
            localMessage.what = 4098;
            this.activity.handler.sendMessage(localMessage);
            this.activity.sending = false;
        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

}
