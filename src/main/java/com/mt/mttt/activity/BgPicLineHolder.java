/*
 * Tag object for the divider row; it holds only the owning activity.
 */
package com.mt.mttt.activity;

class BgPicLineHolder {

	final AddBgPicActivity activity;
	 BgPicLineHolder(AddBgPicActivity addBgPicActivity) {
		activity =addBgPicActivity;
	}
}
