/*
 * Writes the gender tapped in the single-choice dialog into tvGender and closes the dialog at
 * once, so selecting an item also confirms it.
 */
package com.mt.mttt.account;

import android.content.DialogInterface;

import com.mt.ikq.mttt.R;

class GenderChoiceListener implements DialogInterface.OnClickListener {
	final GenderClickListener clickListener;
	
	GenderChoiceListener(final GenderClickListener click) {
		clickListener = click;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] genderArray = clickListener.activity.getResources().getStringArray(R.array.gender);
		// which is the index of the tapped item in R.array.gender, the same array the dialog
		// lists.
		String genderChoosed = genderArray[which];
		clickListener.activity.tvGender.setText(genderChoosed);
		dialog.dismiss();
	}
}
