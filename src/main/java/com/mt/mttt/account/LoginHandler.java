/*
 * Handles result codes for ChooseLoginActivity on the looper it was created on, driving the
 * activity's progress dialog, toasts and the move to the edit or info screen. Its codes match
 * BindHandler's, except that it has no bind-success case and it also finishes the chooser when
 * opening the edit page for a new user.
 */
package com.mt.mttt.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class LoginHandler extends Handler{
	final ChooseLoginActivity activity;
	LoginHandler (ChooseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent;
		switch (msg.what) {
		case 259: // show progress
			// The dialog is created lazily with a fixed title and synchronizing text; after that
			// its text changes only through 261 or 262.
			if (activity.progressDialog == null) {
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setTitle(activity.getResources()
						.getString(R.string.please_wait));
				activity.progressDialog.setMessage(activity.getResources()
						.getString(R.string.synchronizing));
			}
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
			break;
		case 260: // hide progress

			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			break;
		case 256: // new user: open the edit page
			// Hiding is posted as a 260 message, so it runs after this one and keeps the null
			// check.
			this.sendEmptyMessage(260);
			intent = new Intent(activity, AccountEditActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 257: // login succeeded
			this.sendEmptyMessage(260);
			ToastUtils.show(activity.getString(R.string.share_loginSuccess));
			if (ChooseLoginActivity.preActivity == 2) {
				intent = new Intent(activity,
						AccountShowInfoActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
			break;
		case 258: // failure
			this.sendEmptyMessage(260);
			// Failure text stays on screen with the long toast duration.
			ToastUtils.showWithDuration(msg.obj + "",
					ToastUtils.LONG);
			break;
		case 261:
			activity.progressDialog.setMessage(msg.obj + "");
			break;
		case 262:
			activity.progressDialog.setMessage(msg.obj + "");
			break;

		default:
			break;
		}
	}
}
