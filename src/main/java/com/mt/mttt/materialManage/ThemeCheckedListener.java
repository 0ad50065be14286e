/*
 * Saves a theme's show state when its row switch changes. Off stores isAd 1 and on stores 0, in
 * both the entity and themeDao; the row position comes from the tag that MaterialThemeEditAdapter
 * set.
 */
package com.mt.mttt.materialManage;

import android.widget.CompoundButton;

import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.util.AppPreferences;

class ThemeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final MaterialThemeEditAdapter owner;

	ThemeCheckedListener(MaterialThemeEditAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		MaterialThemeEntity entity = owner.owner.themeEntities
				.get((int) buttonView.getTag());
		if (!isChecked)
		{
			buttonView.setChecked(false);
			entity.setIsAd(1);
			owner.owner.themeDao.setThemeShow(entity.getThemeId(), 1);
		} else
		{
			buttonView.setChecked(true);
			entity.setIsAd(0);
			owner.owner.themeDao.setThemeShow(entity.getThemeId(), 0);
		}

		// Theme id 0 also copies the value into app preferences.
		if (entity.getThemeId() == 0)
		{
			AppPreferences.getInstance().setLocalThemeShow(entity.getIsAd());
		}
	}
}
