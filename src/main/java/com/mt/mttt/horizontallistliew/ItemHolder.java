package com.mt.mttt.horizontallistliew;

import android.view.View;

/**
 * This class is used to hold view and data information.
 * 
 */
public class ItemHolder {
	public View view;
	public Object data;
	public boolean selected;

	/**
	 * Fixed at construction, unlike the public view, data and selected fields.
	 */
	final HorizontalListView parent;

	public ItemHolder(HorizontalListView parent) {
		this.parent = parent;
	}
}
