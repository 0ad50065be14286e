/*
 * Retry button of the invalid-date dialog: reopens the birthday picker most recently built by the
 * owning DatePickerClickListener.
 */
package com.mt.mttt.account;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

	final DatePickerClickListener owner;
	
	RetryClickListener(DatePickerClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dateDialog.show();
	}

}
