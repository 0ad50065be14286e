/*
 * Sizes the grid once it has a width, giving it width / (thumbSize + thumbSpacing) columns. For
 * example, 720 / (100 + 8) gives 6 columns and a cell height of 720 / 6 − 8 = 112. It runs only
 * while the column count is 0.
 */
package com.mt.mttt.mtalbum;

import android.view.ViewTreeObserver;
import android.widget.GridView;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AlbumGridFragment fragment;
	final GridView gridView;

	GridLayoutListener(AlbumGridFragment f, GridView v) {
		fragment = f;
		gridView = v;
	}

	@Override
	public void onGlobalLayout() {
		if (fragment.adapter.getColumnCount() == 0) {
			final int numColumns = (int) Math.floor(gridView.getWidth()
					/ (fragment.thumbSize + fragment.thumbSpacing));
			if (numColumns > 0) {
				final int columnWidth = (gridView.getWidth() / numColumns)
						- fragment.thumbSpacing;
				fragment.adapter.setColumnCount(numColumns);
				fragment.adapter.setItemHeight(columnWidth);
			}
		}
	}
}
