/*
 * Closes the info screen's avatar picture dialog on tap; it does nothing when the dialog is
 * missing or already hidden.
 */
package com.mt.mttt.account;

import android.view.View;

class DismissInfoPopupListener implements View.OnClickListener {
	private final AccountShowInfoActivity activity;
	
	DismissInfoPopupListener(final AccountShowInfoActivity activiy) {
		activity = activiy;
	}
	
	@Override
	public void onClick(View v) {
		if (null != activity.picDialog && activity.picDialog.isShowing()) {
			activity.picDialog.dismiss();
		}
	}
}
