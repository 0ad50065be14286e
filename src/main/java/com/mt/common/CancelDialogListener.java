/*
 * Click handler for a dialog's cancel button: it closes the dialog held by AlertDialogHelper and,
 * when built with finishActivity true, also finishes the given activity.
 */
package com.mt.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.mt.mttt.widget.AlertDialogHelper;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final boolean finishActivity;
	final Activity activity;

	CancelDialogListener(boolean finishActivity, Activity activity) {
		this.finishActivity = finishActivity;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertDialogHelper.dismiss();
		if (finishActivity) {
			this.activity.finish();
		}
	}
}
