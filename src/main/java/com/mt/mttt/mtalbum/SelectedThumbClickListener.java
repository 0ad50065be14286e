/*
 * Removes a tapped thumb from the selection strip. It finds the row holding the clicked image,
 * removes that row and the path at the same index, then notifies the activity and refreshes the
 * count.
 */
package com.mt.mttt.mtalbum;

import android.view.View;

import com.mt.ikq.mttt.R;

class SelectedThumbClickListener implements View.OnClickListener {
	final AlbumSelectorFragment fragment;

	SelectedThumbClickListener(AlbumSelectorFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < fragment.selectedContainer.getChildCount(); i++) {
			View itemView = fragment.selectedContainer.getChildAt(i);
			if (itemView
					.findViewById(R.id.album_select_image) == v) {
				fragment.selectedContainer.removeView(itemView);
				SelectedImages.getInstance().removeAt(i);
				fragment.listener.onSelectionChanged();
				fragment.updateCount();
			}
		}
	}
}
