package com.mt.mttt.puzzle;

/**
 * Receives the item view whose lock event is being reported.
 */
public abstract interface PuzzleItemLockListener {
	public abstract void onItemLocked(PuzzleItemView itemView);
}
