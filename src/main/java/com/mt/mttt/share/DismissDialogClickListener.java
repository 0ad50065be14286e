/*
 * Click handler that closes RenrenShareActivity's previewDialog when it exists and is showing;
 * otherwise the click does nothing.
 */
package com.mt.mttt.share;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final RenrenShareActivity activity;

	DismissDialogClickListener(RenrenShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.previewDialog != null && activity.previewDialog.isShowing())
			activity.previewDialog.dismiss();
	}
}
