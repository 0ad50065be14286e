/*
 * Checks a date picked in the birthday picker and writes it to tvBirthday as year/month/day, or
 * shows a failure dialog whose button reopens the picker.
 */
package com.mt.mttt.account;

import com.renvozo.widget.OnDateSetListener;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

class DateSetListener implements OnDateSetListener {
	final BirthdayClickListener birthdayClick;
	private String minDate;

	DateSetListener(final BirthdayClickListener click) {
		birthdayClick = click;
		minDate = "1911/01/01";
	}
	
	@Override
	public void onDateSet(int pyear, int pmonth, int dayOfMonth) {
		Logger.log("dbg", "year=" + pyear + " month=" + pmonth + " dayOfMonth=" + dayOfMonth);
		// pmonth is formatted as given, while the stored Calendar month for today gets 1 added
		// below.
		String chosenDate = "" + pyear + "/" + birthdayClick.formatMonthDay((pmonth), dayOfMonth);
		String nowDate = birthdayClick.year + "/" + birthdayClick.formatMonthDay(birthdayClick.month
				+ 1, birthdayClick.day);

		Logger.log("dbg", "chosendate=" + chosenDate + " nowdate=" + nowDate);

		// Both strings are zero-padded to a fixed width, so for four-digit years string order
		// matches date order. A date equal to today is rejected because the upper check is strict,
		// while minDate itself is accepted.
		if (chosenDate.compareTo(nowDate) < 0
				&& chosenDate.compareTo(minDate) >= 0) {
			birthdayClick.activity.tvBirthday.setText(chosenDate);
		} else {
			birthdayClick.activity.showDialog(birthdayClick.activity.getString(R.string.account_setFailed),
					birthdayClick.activity.getString(R.string.account_chooseTruelyDate), birthdayClick.cancelListener);
		}
	}
}
