/*
 * Restores a saved puzzle draft. It loads PuzzleInfo from PuzzleInfoStorage, then for each item
 * with a photo path loads the bitmap and posts it as message 201 with the path, rotation and first
 * four matrix values. Items without a photo path are skipped. A null bitmap or an exception stops
 * the loop, and the task then sends 205, so the handler toasts and finishes. Otherwise it sends
 * 202, which applies pending results and clears the restoring flag.
 */
package com.mt.mttt.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.mt.mttt.puzzle.PuzzleInfo;
import com.mt.mttt.puzzle.PuzzleInfoStorage;
import com.mt.mttt.puzzle.PuzzleItem;
import com.mt.mttt.puzzle.PuzzleItemImage;
import com.mt.mttt.util.BackgroundTask;
import com.mt.mttt.util.Logger;

import java.util.ArrayList;

class PuzzleLoadTask extends BackgroundTask {
    final DecopicMainActivity activity;

    PuzzleLoadTask(DecopicMainActivity activity, Context context, String s, String s1) {
        super(context, s, s1);
        this.activity = activity;
    }

    @Override
    public void doWork() {
        boolean loadFailed = false;
        PuzzleInfo puzzleInfo = new PuzzleInfo();
        ArrayList<PuzzleItem> puzzleItems = new ArrayList<PuzzleItem>();
        PuzzleInfoStorage puzzleInfoStorage = new PuzzleInfoStorage();
        puzzleInfo = puzzleInfoStorage.load();
        // With no readable draft there is nothing to restore, and 202 ends recovery.
        if (puzzleInfo == null) {
            puzzleInfo = new PuzzleInfo();
        }
        puzzleItems = puzzleInfo.getItems();
        for (int j = 0; j < puzzleItems.size(); j++) {
            // A fresh array per item, because each queued message keeps its own reference until
            // the handler reads it. Values past index 3 of the stored matrix are not carried.
            float matrix[] = new float[]{0, 0, 0, 0};
            PuzzleItem item = puzzleItems.get(j);
            matrix[0] = item.getMatrix()[0];
            matrix[1] = item.getMatrix()[1];
            matrix[2] = item.getMatrix()[2];
            matrix[3] = item.getMatrix()[3];
            if (item.getPhotoPath() != null) {
                Bitmap bitmap;
                try {
                    bitmap = activity.puzzleManager
                                    .loadBitmap(item.getPhotoPath(),
                                    item.getRotation());
                    // Items posted before a failure stay queued, so the handler adds them before
                    // it reaches 205.
                    if (bitmap == null) {
                        loadFailed = true;
                        break;
                    }
                } catch (Exception ex) {
                    Logger.log("DecopicActivity",
                            "mPuzzleUtil.getPuzzleItemBitmap error = " + ex.getMessage());
                    loadFailed = true;
                    break;
                }
                PuzzleItemImage puzzleItemImage = new PuzzleItemImage();
                puzzleItemImage.bitmap = bitmap;
                puzzleItemImage.path = item.getPhotoPath();
                // The rotation is stored as index, and MainHandler routes index 4 to addFrame. An
                // item with rotation 4 is therefore restored as a frame.
                puzzleItemImage.index = item.getRotation();
                puzzleItemImage.matrix = matrix;
                Message message = new Message();
                message.what = 201;
                message.obj = puzzleItemImage;
                activity.messageHandler.sendMessage(message);
            }
        }
        // loadFailed is set only when a picture failed. Exactly one of 205 or 202 follows all
        // queued 201 messages.
        if (loadFailed) {
            activity.messageHandler.sendEmptyMessage(205);
        } else {
            Message message = new Message();
            message.what = 202;
            activity.messageHandler.sendMessage(message);
        }
    }
}
