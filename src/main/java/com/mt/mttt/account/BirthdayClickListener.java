/*
 * Opens the birthday picker seeded from the date shown in tvBirthday, or from today's date when
 * that text is empty or cannot be parsed. Today's date is captured once at construction, and
 * DateSetListener also uses it as the upper bound for a valid birthday. The dialog is kept in a
 * field so DatePickerRetryListener can reopen it after a rejected choice.
 */
package com.mt.mttt.account;

import android.content.DialogInterface;
import android.view.View;

import com.renvozo.widget.BirthdayPickerDialog;
import com.renvozo.widget.OnDateSetListener;
import com.mt.mttt.util.Logger;

import java.util.Calendar;

class BirthdayClickListener implements View.OnClickListener {
	final AccountShowInfoActivity activity;
	Calendar calendar;
	int year;
	/**
	 * Zero-based, as Calendar.MONTH returns it.
	 */
	int month;
	int day;
	OnDateSetListener dateSetListener;
	BirthdayPickerDialog datePicker;
	DialogInterface.OnClickListener cancelListener;
	
	BirthdayClickListener(final AccountShowInfoActivity act) {
		activity = act;
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		dateSetListener = new DateSetListener(this);
		cancelListener = new DatePickerRetryListener(this);
	}
	
	/**
	 * Pads both parts to two digits and joins them with a slash; for example, 3 and 7 give
	 * "03/07", and 12 and 25 give "12/25".
	 */
	String formatMonthDay(int pmonth, int pday) {
		String monthStr = "" + pmonth;
		String dayStr = "" + pday;
		
		monthStr = pmonth < 10 ? "0" + pmonth : monthStr;
		
		dayStr = pday < 10 ? "0" + pday : dayStr;
		return monthStr + "/" + dayStr;
	}
	
	@Override
	public void onClick(View v) {
		activity.hideIme();
		String bigDate = activity.tvBirthday.getText().toString();
		int setYear = year;
		int setMonth = month;
		int setDay = day;
		if (bigDate != null && !bigDate.equalsIgnoreCase("")) {
			try {
				// The fixed offsets expect the year in characters 0-3, the month in 5-6 and the
				// day from 8 onward. The month is reduced by one to match the zero-based month
				// used for the picker. Text that is too short or not numeric throws, and the catch
				// below falls back to today.
				setYear = Integer.parseInt(bigDate.substring(0, 4));
				setMonth = Integer.parseInt(bigDate.substring(5, 7)) - 1;
				setDay = Integer.parseInt(bigDate.substring(8));
			} catch (Exception e) {
				Logger.logException(e);
				setYear = year;
				setMonth = month;
				setDay = day;
			}
		}
		
		Logger.log("dbg", "year=" + setYear + " month=" + setMonth + " day" + setDay);
		datePicker = new BirthdayPickerDialog(activity, dateSetListener, setYear, setMonth, setDay);
		datePicker.show();
	}
}
