/*
 * Closes the edit screen's preview dialog on tap; it does nothing when the dialog is missing or
 * already hidden.
 */
package com.mt.mttt.account;

import android.view.View;

class DismissEditPopupListener implements View.OnClickListener {
	private final AccountEditActivity activity;
	
	DismissEditPopupListener(final AccountEditActivity activiy) {
		activity = activiy;
	}
	
	@Override
	public void onClick(View v) {
		if (null != activity.previewDialog && activity.previewDialog.isShowing()) {
			activity.previewDialog.dismiss();
		}
	}

}
