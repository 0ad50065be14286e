/*
 * Reopens the same birthday picker whenever a button on the rejected-date dialog is tapped; which
 * button it was is ignored.
 */
package com.mt.mttt.account;

import android.content.DialogInterface;

class DatePickerRetryListener implements DialogInterface.OnClickListener {
	final BirthdayClickListener birthdayClick;
	
	DatePickerRetryListener(final BirthdayClickListener click) {
		birthdayClick = click;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		birthdayClick.datePicker.show();
	}
}
