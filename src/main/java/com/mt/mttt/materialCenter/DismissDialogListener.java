/*
 * Dialog button handler that only closes the dialog it was clicked in. It touches no activity
 * state.
 */
package com.mt.mttt.materialCenter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final MaterialThemeDetailActivity activity;

	DismissDialogListener(MaterialThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
