package com.renvozo.widget;

/**
 * Told the date picked in a BirthdayPickerDialog; month runs from 1 to 12.
 */
public interface OnDateSetListener {
	void onDateSet(int year, int month, int dayOfMonth);
}
