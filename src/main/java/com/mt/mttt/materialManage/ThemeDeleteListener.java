/*
 * Looks up the theme at the position in the clicked button's tag and has the fragment show its
 * delete dialog.
 */
package com.mt.mttt.materialManage;

import android.view.View;

class ThemeDeleteListener implements View.OnClickListener
{
	final MaterialThemeEditAdapter owner;

	ThemeDeleteListener(MaterialThemeEditAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.owner.showDeleteDialog(owner.owner.themeEntities
				.get((int) v.getTag()));
	}
}
