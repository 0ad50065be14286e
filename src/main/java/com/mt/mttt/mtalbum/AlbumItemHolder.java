/*
 * Caches one album row's views; AlbumListAdapter stores it as the row's tag.
 */
package com.mt.mttt.mtalbum;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumItemHolder
{
	ImageView thumbnail;
	TextView nameView;
	TextView pathView;
	TextView countView;
	final AlbumListFragment owner;

	AlbumItemHolder(AlbumListFragment owner)
	{
		this.owner = owner;
	}
}
