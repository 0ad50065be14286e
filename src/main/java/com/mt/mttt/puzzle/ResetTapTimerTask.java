/*
 * Fired by the shared timer after a handled double tap; clears the view's lock so the next one is
 * accepted.
 */
package com.mt.mttt.puzzle;

import java.util.TimerTask;

class ResetTapTimerTask extends TimerTask {
	final PuzzleItemGestureListener listener;
	
	ResetTapTimerTask(PuzzleItemGestureListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.view.isDoubleTapLocked = false;
	}
}
