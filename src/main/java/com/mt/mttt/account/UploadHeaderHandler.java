/*
 * Shows the avatar-upload failure toast for AccountEditActivity when it receives message 2, which
 * SaveEditTask posts from its background thread; every other code is ignored.
 */
package com.mt.mttt.account;

import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class UploadHeaderHandler extends Handler {
	final AccountEditActivity activity;
	
	UploadHeaderHandler(AccountEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			ToastUtils.show(activity.getResources().getString(R.string.upload_header_fail));
			break;
		default:
			break;
		}
	}
}
