/*
 * Opens a birthday picker seeded from the text already in the birthday field, or from today's date
 * captured when the listener was built. It owns the date fields, the dialog and the listeners that
 * DateSetListener2 and RetryClickListener read back through it.
 */
package com.mt.mttt.account;

import android.content.DialogInterface;
import android.view.View;

import com.renvozo.widget.BirthdayPickerDialog;
import com.renvozo.widget.OnDateSetListener;
import com.mt.mttt.util.Logger;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
	/**
	 * Today's date as fixed at construction; month stays zero-based, as Calendar returns it.
	 */
	int year, month, day;
	Calendar c;
	OnDateSetListener dateSetListener;
	BirthdayPickerDialog dateDialog;
	DialogInterface.OnClickListener retryListener;
	final AccountEditActivity activity;

	DatePickerClickListener(AccountEditActivity activity) {
		this.activity = activity;
		// get the current date
		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dateSetListener = new DateSetListener2(this);
		retryListener = new RetryClickListener(this);
	}

	/**
	 * Zero-pads both parts to two digits: (3, 5) gives "03/05", while (12, 25) gives "12/25".
	 */
	String formatMonthDay(int month, int day) {
		String strMonth = month + "";
		String strDay = day + "";
		if (month < 10) {
			strMonth = "0" + month;
		}
		if (day < 10) {
			strDay = "0" + day;
		}
		return strMonth + "/" + strDay;
	}

	@Override
	public void onClick(View v) {

		String timeStr = activity.birthdayInput.getText().toString();
		int y = year;
		int m = month;
		int d = day;
		// The text is read as yyyy/MM/dd: characters 0 to 3 are the year, 5 and 6 the month minus
		// one to make it zero-based (so 03 becomes 2), and everything from 8 the day.
		if (timeStr != null && !timeStr.equalsIgnoreCase("")) {
			// yyyy/MM/dd
			try {
				y = Integer.parseInt(timeStr.substring(0, 4));
				m = Integer.parseInt(timeStr.substring(5, 7)) - 1;
				d = Integer.parseInt(timeStr.substring(8));
			} catch (Exception ex) {
				Logger.logException(ex);
				y = year;
				m = month;
				d = day;
			}
		}
		Logger.log("dev", "year=" + y + " month=" + m + " day" + d);
		dateDialog = new BirthdayPickerDialog(activity, dateSetListener, y, m, d);
		dateDialog.show();
	}

}
