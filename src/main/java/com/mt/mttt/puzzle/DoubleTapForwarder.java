package com.mt.mttt.puzzle;

import com.mt.mttt.util.Logger;

/**
 * Bridges an item's double-tap listener to doubleTapListener, skipping the call when no listener is set.
 */
class DoubleTapForwarder implements PuzzleItemLockListener {

    final PuzzleManager manager;

    DoubleTapForwarder(PuzzleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDoubleTap(PuzzleItemView item) {
        Logger.info("PuzzleItemViewDoubleTapListener !!!!!!!!!!!!!!!!!!! ");
        if (manager.doubleTapListener != null) {
            manager.doubleTapListener.onDoubleTap(item);
        }
    }

}
