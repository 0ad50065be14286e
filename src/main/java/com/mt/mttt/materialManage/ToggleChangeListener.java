/*
 * Saves a material's show/hide switch. It reads the MaterialRecord from the button's tag (set by
 * DetailAdapter), updates the record's isShowTheme and writes the same value through entityDao,
 * using the material type as the key.
 */
package com.mt.mttt.materialManage;

import android.widget.CompoundButton;

import com.mt.mttt.material.database.MaterialRecord;

/**
 * switch change listener
 */
class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DetailAdapter adapter;

	ToggleChangeListener(DetailAdapter adapter) {
		this.adapter = adapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
	 * (android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MaterialRecord materialEntity = (MaterialRecord) buttonView.getTag();
		// Checked means shown and stores 0, while unchecked stores 1. DetailAdapter reads this
		// back, so a record with value 1 binds unchecked.
		if (isChecked) {
			materialEntity.setIsShowTheme(0);
			adapter.manage.entityDao.setMaterialShowByThumbnail(
					materialEntity.getMaterialType(), 0);
		} else {
			materialEntity.setIsShowTheme(1);
			adapter.manage.entityDao.setMaterialShowByThumbnail(
					materialEntity.getMaterialType(), 1);
		}
	}
}
