package com.mt.mttt.puzzle;

/**
 * Receives the item view whose change is being reported.
 */
public abstract interface PuzzleItemChangeListener {
	public abstract void onItemChanged(PuzzleItemView itemView);
}
