/*
 * Caches one theme row's child views; it is stored as the row's tag, so recycled rows skip the
 * view lookups.
 */
package com.mt.mttt.materialManage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.widget.SwitchButton;

class ThemeViewHolder
{
	TextView titleView;
	TextView itemCountView;
	SwitchButton toggle;
	Button deleteButton;
	ImageView thumbnail;
	View lineLast;
	View lineSmall;
	final MaterialManageFragment owner;

	ThemeViewHolder(MaterialManageFragment owner)
	{
		this.owner = owner;
	}
}
