/*
 * Runs on the looper of the thread that built the WeiboBindListener and turns its result codes
 * into UI work: it shows, updates and hides the listener's progress dialog, shows toasts for
 * outcomes and starts the next screen. Background threads only post codes here, so every dialog
 * and activity call happens on that looper's thread.
 */
package com.mt.mttt.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.ToastUtils;

class BindHandler extends Handler {
	final WeiboBindListener listener;

	BindHandler(WeiboBindListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent;
		switch (msg.what) {
		case 18: // bind succeeded
			// Hiding goes through a posted 260 message instead of dismissing here, so it runs
			// after this message and reuses the null check in case 260.
			this.sendEmptyMessage(listener.MSG_HIDE_PROGRESS);
			ToastUtils.show(BaseApplication.getInstance().getResources()
					.getString(R.string.bind_success));
			intent = new Intent();
			// Broadcasts actionCompleteBind so any registered receiver learns that the Weibo bind
			// finished.
			intent.setAction(WeiboBindListener.actionCompleteBind);
			listener.activity.sendBroadcast(intent);
			break;

		case 256: // new user: open the edit page
			this.sendEmptyMessage(listener.MSG_HIDE_PROGRESS);
			intent = new Intent(listener.activity, AccountEditActivity.class);
			listener.activity.startActivity(intent);
			break;
		case 257: // login succeeded
			this.sendEmptyMessage(listener.MSG_HIDE_PROGRESS);
			ToastUtils.show(listener.activity.getString(R.string.share_loginSuccess));
			// Only when the static preActivity equals 2 does a login go on to the account info
			// screen; every login still finishes the current activity.
			if (ChooseLoginActivity.preActivity == 2) {
				intent = new Intent(listener.activity,
						AccountShowInfoActivity.class);
				listener.activity.startActivity(intent);
			}
			listener.activity.finish();
			break;
		case 258: // failure
			this.sendEmptyMessage(listener.MSG_HIDE_PROGRESS);

			// msg.obj holds the failure text; concatenating with "" turns a null obj into the
			// string "null" instead of throwing.
			ToastUtils.show(msg.obj + "");
			break;
		case 259: // show progress
			// The dialog and its title are created once; later 259 messages only change its
			// message text.
			if (listener.progressDialog == null) {
				listener.progressDialog = new ProgressDialog(listener.activity);
				listener.progressDialog.setTitle(BaseApplication.getInstance()
						.getResources().getString(R.string.please_wait));
			}
			String defaultStr = BaseApplication.getInstance().getResources()
					.getString(R.string.binding);
			String msgStr = defaultStr;
			// Callers pass mode-specific text in obj; without it the default binding text is
			// shown.
			if (msg.obj != null) {
				msgStr = msg.obj + "";
			}
			listener.progressDialog.setMessage(msgStr);
			if (!listener.progressDialog.isShowing()) {
				listener.progressDialog.show();
			}
			break;
		case 260: // hide progress

			if (listener.progressDialog != null) {
				listener.progressDialog.dismiss();
			}
			break;
		case 261:
			listener.progressDialog.setMessage(msg.obj + "");
			break;
		case 262:
			listener.progressDialog.setMessage(msg.obj + "");
			break;

		default:
			break;
		}
	}
}
