package com.mt.mttt.mtalbum;

/**
 * Selector item click listener
 * 
 */
public interface OnSelectorClickListener {
	void onSelectionChanged();
}
