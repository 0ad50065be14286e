/*
 * Handles double taps for one PuzzleItemView. A double tap inside the view selects it, and further
 * double taps are ignored for 800 ms until ResetTapTimerTask clears the view's lock.
 */
package com.mt.mttt.puzzle;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Timer;

class PuzzleItemGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PuzzleItemView view;
	
	/**
	 * One daemon timer thread shared by every listener; as a daemon, it never keeps the process
	 * alive.
	 */
	private static final Timer RESET_TAP_TIMER = new Timer(true);
	
	PuzzleItemGestureListener(PuzzleItemView view) { this.view = view; }
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (view.containsPoint((int)e.getX(), (int)e.getY())) {
			if (!view.isDoubleTapLocked) {
				view.isDoubleTapLocked = true;
				
				if (view.selectListener != null) {
					view.selectListener.onItemSelected(view);
				}
				
				// 800ms 后才响应下一次双击
				ResetTapTimerTask task = new ResetTapTimerTask(this);
				RESET_TAP_TIMER.schedule(task, 800);
			}
		}
		
		return true;
	}
}
