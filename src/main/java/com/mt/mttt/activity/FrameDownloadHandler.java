/*
 * Message handler for the frame screen: message 1 rebuilds the frame list and closes the progress
 * dialog if one exists, message 2 shows a download-failed toast, other codes do nothing.
 */
package com.mt.mttt.activity;

import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class FrameDownloadHandler extends Handler {
	final AddFrameActivity activity;
	
	FrameDownloadHandler(AddFrameActivity act){
		activity = act;
	}
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.populateList();
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();

        } else if (msg.what == 2) {
            ToastUtils.show(activity.getResources().getString(R.string.download_pic_error));
        }
    }
}
