/*
 * Button handler for the retry dialog that closes the dialog and finishes the activity, ending the
 * flow.
 */
package com.renvozo.ad;

import android.content.DialogInterface;

class ExitDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final GetRequestActivity activity;
	ExitDialogCancelListener(GetRequestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
	
}
