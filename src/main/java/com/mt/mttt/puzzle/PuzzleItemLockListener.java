package com.mt.mttt.puzzle;

/**
 * Receives the item view that was double-tapped.
 */
public abstract interface PuzzleItemLockListener {
	public abstract void onDoubleTap(PuzzleItemView itemView);
}
