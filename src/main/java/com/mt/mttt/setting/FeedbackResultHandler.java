/*
 * Receives FeedbackSendThread's outcome on the thread that created the Handler. What 4 toasts
 * success, dismisses a showing progress dialog and finishes FeedbackActivity; 3 toasts failure and
 * dismisses the dialog but keeps the screen open.
 */
package com.mt.mttt.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class FeedbackResultHandler extends Handler {

	final FeedbackActivity activity;

	FeedbackResultHandler(FeedbackActivity act) {
		super();

		this.activity = act;
		
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			ToastUtils.showWithDuration(activity.getResources()
					.getString(R.string.send_fail),
					Toast.LENGTH_SHORT);
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			break;

		case 4:
			ToastUtils.showWithDuration(activity.getResources()
					.getString(R.string.send_success),
					Toast.LENGTH_SHORT);
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.finish();
			break;
		}
		
		// Cleared after every message, including what values other than 3 and 4.
		activity.submitting = false;

	}
}
