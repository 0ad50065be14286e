/*
 * Turns a long click on a puzzle item into selection through PuzzleManager and, for items that are
 * neither locked nor mid-delete, a call to the manager's long-click callback.
 */
package com.mt.mttt.puzzle;

import android.view.View;

import com.mt.mttt.util.Logger;

class LongClickForwarder implements View.OnLongClickListener {

    final PuzzleManager manager;

    LongClickForwarder(PuzzleManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onLongClick(View v) {
        PuzzleItemView item = (PuzzleItemView) v;
        // Items of photo type 5 are ignored entirely.
        if (item.getPhotoType() != 5) {
            manager.selectItem(item);
            if (manager.longClickListener != null && !item.isInDelAnimation() && !item.isLock()) {
                manager.longClickListener.doLongClickAction(item);
            }
            // A long click during the delete animation still marks the puzzle changed.
            if (item.isInDelAnimation()) {
                manager.changed = true;
            }
            Logger.info("PuzzleItemViewLongClickListener !!!!!!!!!!!! ");
        }
        // Returning true consumes the long click in every case.
        return true;
    }

}
