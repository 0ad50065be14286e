/*
 * Checks a date picked in the birthday dialog and writes it to the birthday field, or shows a
 * failure dialog whose retry button reopens the picker.
 */
package com.mt.mttt.account;

import com.renvozo.widget.OnDateSetListener;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

class DateSetListener2 implements OnDateSetListener {

	private String minDate = "1911/01/01";

	final DatePickerClickListener owner;

	DateSetListener2(DatePickerClickListener owner) {
		this.owner = owner;
		this.minDate = "1911/01/01";
	}

	@Override
	public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		Logger.log("dev", "year=" + year + " month=" + monthOfYear
				+ " dayOfMonth=" + dayOfMonth);
		String chosendate = year + "/" + owner.formatMonthDay(monthOfYear, dayOfMonth);
		// Today is rebuilt with month + 1 because the owner's stored month is zero-based.
		String nowdate = owner.year
				+ "/"
				+ owner.formatMonthDay(owner.month + 1, owner.day);
		Logger.log("dev", "chosendate=" + chosendate
				+ " nowdate=" + nowdate);
		// Plain string comparison orders these correctly because both sides are fixed-width,
		// zero-padded yyyy/MM/dd; accepted dates lie on or after minDate and strictly before
		// today, so today itself is rejected.
		if (chosendate.compareTo(nowdate) < 0 && chosendate.compareTo(minDate) >= 0) {
			owner.activity.birthdayInput.setText(chosendate);
		} else {
			owner.activity.showDialog(owner.activity.getString(R.string.account_setFailed), 
					owner.activity.getString(R.string.account_chooseTruelyDate),
					owner.retryListener);
		}
	}

}
