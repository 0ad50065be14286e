/*
 * Switches the theme list between edit and browse mode. Checking hides the return button and
 * records "0304". Unchecking shows it again and records "030402". Both refresh the list adapter.
 */
package com.mt.mttt.materialManage;

import android.view.View;
import android.widget.CompoundButton;

import com.mt.analytics.EventStatistics;

/**
 * toggle's OnChangeListener
 */
class EditToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final MaterialManageFragment fragment;

	EditToggleListener(MaterialManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The return button's visibility doubles as the mode flag. ThemeItemClickListener opens
		// details only while the button is not GONE.
		if (isChecked) {
			EventStatistics.recordEvent(fragment.getActivity(), "0304");
			fragment.returnButton.setVisibility(View.GONE);
		} else {
			EventStatistics.recordEvent(fragment.getActivity(), "030402");
			fragment.returnButton.setVisibility(View.VISIBLE);
		}
		fragment.listAdapter.notifyDataSetChanged();
	}
}
