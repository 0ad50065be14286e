/*
 * Shows a single-choice gender dialog that lists R.array.gender, with the current tvGender text
 * deciding which item is preselected; GenderChoiceListener applies the choice.
 */
package com.mt.mttt.account;

import android.app.AlertDialog;
import android.view.View;

import com.mt.ikq.mttt.R;

class GenderClickListener implements View.OnClickListener {
	final AccountShowInfoActivity activity;
	
	GenderClickListener(final AccountShowInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.hideIme();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.select_gender));
		// Only the text "女" preselects index 1; any other text, empty included, preselects index
		// 0.
		int checkedIndex = activity.tvGender.getText().equals("女") ? 1 : 0;
		builder.setSingleChoiceItems(R.array.gender, checkedIndex, new GenderChoiceListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
