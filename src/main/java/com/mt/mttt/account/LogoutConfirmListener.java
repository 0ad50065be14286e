/*
 * Completes logout once it is confirmed: deletes the saved avatar file, clears the user's fields
 * and stored preferences, shows a short toast, then finishes and resets the activity.
 */
package com.mt.mttt.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ToastUtils;

import java.io.File;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final AccountShowInfoActivity activity;
	
	LogoutConfirmListener(final AccountShowInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null or empty path skips deletion, a missing file is left alone, and a failed delete
		// is not reported.
		if (!TextUtils.isEmpty(activity.currentUser.avatarLocalPath)) {
			File oldFile = new File(activity.currentUser.avatarLocalPath);
			if (oldFile.exists()) {
				oldFile.delete();
			}
		}
		//清除SharedPreferences变量
		activity.currentUser.clear(activity.getApplicationContext());

		ToastUtils.showWithDuration(activity.getString(R.string.account_logouted), ToastUtils.SHORT);
		activity.finish();
        CompatHelper.resetActivity(activity);
	}
}
