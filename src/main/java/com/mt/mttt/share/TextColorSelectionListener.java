/*
 * Item-selection listener for RenrenShareActivity that paints the selected item's text black. It
 * casts the selected view to TextView, so each item view must be one; the no-selection case is
 * ignored.
 */
package com.mt.mttt.share;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class TextColorSelectionListener implements AdapterView.OnItemSelectedListener {

	final RenrenShareActivity activity;

	TextColorSelectionListener(RenrenShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		((TextView) view).setTextColor(Color.BLACK);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
