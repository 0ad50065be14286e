/*
 * Handles the two buttons of a logout custom dialog: confirm dismisses it, finishes the activity
 * and resets it through CompatHelper, while cancel only dismisses it. Unlike
 * LogoutConfirmListener, this confirm leaves stored user data untouched.
 */
package com.mt.mttt.account;

import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.widget.CustomDialog;
import com.mt.mttt.widget.OnDialogButtonListener;

class LogoutDialogCallback implements OnDialogButtonListener {
	final AccountShowInfoActivity activity;
	
	LogoutDialogCallback(final AccountShowInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onConfirm(CustomDialog dialog) {
		dialog.dismiss();
		activity.finish();
        CompatHelper.resetActivity(activity);
	}
	
	@Override
	public void onCancel(CustomDialog dialog) {
		dialog.dismiss();
	}
}
