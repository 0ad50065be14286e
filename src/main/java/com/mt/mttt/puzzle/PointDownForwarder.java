/*
 * Makes touching down on a puzzle item select it, which clears the select flag on every other
 * item.
 */
package com.mt.mttt.puzzle;

import com.mt.mttt.util.Logger;

class PointDownForwarder implements PuzzleItemChangeListener {

    final PuzzleManager manager;

    PointDownForwarder(PuzzleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPointDown(PuzzleItemView item) {
        Logger.info("PuzzleItemViewPointDownListener view.getIndex = " + item.getIndex());
        manager.selectItem(item);
    }

}
