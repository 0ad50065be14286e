package com.mt.mttt.puzzle;

/**
 * Receives the item view a pointer went down on.
 */
public abstract interface PuzzleItemChangeListener {
	public abstract void onPointDown(PuzzleItemView itemView);
}
