/*
 * Handles taps on list rows of the material center and opens the detail screen for a regular theme
 * row.
 */
package com.mt.mttt.materialCenter;

import android.view.View;
import android.widget.AdapterView;

import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.util.Logger;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MaterialCenterFragment fragment;

	ItemClickListener(MaterialCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View View, int position,
			long id) {
		// Rows before topCount are paired top-theme rows, whose images carry their own click
		// listeners, so only later rows map to themeEntities at index position minus topCount.
		if (position >= fragment.topCount) {
			MaterialThemeEntity entity = fragment.themeEntities
					.get(position - fragment.topCount);
			Logger.info("=============== onItemClick ======== "
					+ entity.toString());
			fragment.openThemeDetail(entity);
		}
	}
}
