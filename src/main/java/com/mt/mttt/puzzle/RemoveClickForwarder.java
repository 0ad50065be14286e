/*
 * Deletes whatever getSelectedIndex reports when an item's remove control fires, regardless of the
 * item passed.
 */
package com.mt.mttt.puzzle;

class RemoveClickForwarder implements PuzzleItemSelectListener {

    final PuzzleManager manager;

    RemoveClickForwarder(PuzzleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemSelected(PuzzleItemView item) {
        manager.deleteSelected();
    }

}
