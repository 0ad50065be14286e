/*
 * Callback that receives the item view on which a double tap was detected.
 */
package com.mt.mttt.puzzle;

public interface ItemDoubleTapCallback {

    void onDoubleTap(PuzzleItemView item);

}
