/*
 * Opens the material detail screen for a tapped theme by passing the entity as the
 * "MATERIAL_THEME" parcelable. Taps are ignored in edit mode.
 */
package com.mt.mttt.materialManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.util.Logger;

/**
 * theme item click listener
 */
class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final MaterialManageFragment fragment;

	ThemeItemClickListener(MaterialManageFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A GONE return button means edit mode, as set by EditToggleListener, so no screen is
		// opened then.
		if (fragment.returnButton.getVisibility() != View.GONE) {
			Intent intent = new Intent(fragment.getActivity(),
					MaterialEntityDetailManage.class);
			Bundle bundle = new Bundle();
			// The position indexes themeEntities directly, after the reverse in initThemeList.
			MaterialThemeEntity entity = fragment.themeEntities.get(position);
			Logger.info(
					"entity " + entity.getIsAd() + "  " + entity.getThemeId());
			bundle.putParcelable("MATERIAL_THEME",
					entity);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
	}
}
