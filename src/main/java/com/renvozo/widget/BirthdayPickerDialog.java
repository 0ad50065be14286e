package com.renvozo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.renvozo.widget.wheel.WheelChangedListener;
import com.renvozo.widget.wheel.WheelView;

import java.util.Calendar;

/**
 * A dialog that prompts the user for a date on three wheels: year, month and day.
 */
public class BirthdayPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		WheelChangedListener {

	private static final int FIRST_YEAR = 1900;

	private final OnDateSetListener listener;
	private final WheelView yearWheel, monthWheel, dayWheel;

	/**
	 * @param context Parent.
	 * @param listener How the parent is notified of the date, with a month from 1 to 12.
	 * @param year The initial year.
	 * @param monthOfYear The initial month, from 0 as Calendar counts it.
	 * @param dayOfMonth The initial day.
	 */
	public BirthdayPickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, 0);
		this.listener = listener;
		// Only the confirm button reports the date; cancel just closes the dialog.
		setButton(context.getText(R.string.config), this);
		setButton2(context.getText(R.string.cancel), (OnClickListener) null);
		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.date_wheel_dialog, null);
		setView(view);
		setTitle(R.string.date_wheel_dialog_title);

		yearWheel = (WheelView) view.findViewById(R.id.year);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		dayWheel = (WheelView) view.findViewById(R.id.day);
		int lastYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);
		yearWheel.setItems(numbers(FIRST_YEAR, lastYear));
		monthWheel.setItems(numbers(1, 12));
		yearWheel.setCurrentItem(year - FIRST_YEAR);
		monthWheel.setCurrentItem(monthOfYear);
		updateDays();
		dayWheel.setCurrentItem(dayOfMonth - 1);
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
	}

	/** Two-digit texts from first to last, e.g. "01" .. "12". */
	private static String[] numbers(int first, int last) {
		String[] texts = new String[last - first + 1];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = (first + i < 10 ? "0" : "") + (first + i);
		}
		return texts;
	}

	/**
	 * Gives the day wheel as many days as the chosen month has, keeping the chosen day where it
	 * still exists.
	 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = dayWheel.getCurrentItem();
		if (dayWheel.getItemsCount() != days) {
			dayWheel.setItems(numbers(1, days));
			dayWheel.setCurrentItem(day);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onDateSet(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem() + 1,
					dayWheel.getCurrentItem() + 1);
		}
	}
}
