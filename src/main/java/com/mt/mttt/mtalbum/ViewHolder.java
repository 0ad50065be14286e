/*
 * Caches one grid cell's thumbnail and check-mark views, stored as the cell's tag.
 */
package com.mt.mttt.mtalbum;

import android.widget.ImageView;

/**
 * View holder
 * 
 */
class ViewHolder {
	ImageView checkedMark;
	ImageView thumb;
	final AlbumGridFragment fragment;

	ViewHolder(AlbumGridFragment frag) {
		fragment = frag;
	}
}
