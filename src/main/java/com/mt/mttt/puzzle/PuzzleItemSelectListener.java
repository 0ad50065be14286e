/*
 * Callback invoked with a view double-tapped inside its bounds.
 */
package com.mt.mttt.puzzle;

public abstract interface PuzzleItemSelectListener {
	public abstract void onItemSelected(PuzzleItemView itemView);
}
