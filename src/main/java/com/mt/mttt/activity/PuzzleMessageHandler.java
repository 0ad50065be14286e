/*
 * Applies puzzle editor changes on the handler's thread for work prepared by the background tasks:
 * 200 adds a newly picked photo, 201 restores a saved item, 202 applies the restored background,
 * 203 ends restoration and 204 selects the last item.
 */
package com.mt.mttt.activity;

import android.os.Handler;
import android.os.Message;

import com.mt.mttt.puzzle.PuzzleItemImage;
import com.mt.mttt.util.Logger;

class PuzzleMessageHandler extends Handler {
    
    final PuzzleActivity activity;

    PuzzleMessageHandler(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                PuzzleItemImage viewImage = (PuzzleItemImage) msg.obj;
                // New photos get no matrix, index 1 and true as the last argument, while restored
                // items pass their saved matrix and index with false.
                activity.puzzleManager.addPhoto(viewImage.path, viewImage.bitmap, activity, null, 1, true);
                break;
            case 201:
                Logger.info("MSG_RECOVER_VIEW !!!");
                PuzzleItemImage stickerImage = (PuzzleItemImage) msg.obj;
                activity.puzzleManager.addPhoto(stickerImage.path, stickerImage.bitmap, activity, stickerImage.matrix,
                        stickerImage.index, false);
                break;
            case 202:
                // bgPicPath and bgPicTiled were set by PuzzleRecoverTask before it queued 202.
                activity.puzzleManager.setBackground(activity.bgPicPath, activity.bgPicTiled);
                break;
            case 203:
                Logger.info("MSG_RECOVER_VIEW_END !!!");
                // Since 203 is queued after every 201, results that arrived during restoration are
                // applied on top of the restored items.
                if (activity.albumResultPending) {
                    activity.handlePhotoPicked();
                    activity.albumResultPending = false;
                }

                if (activity.trinketResultPending) {
                    if (activity.pendingIntent != null) {
                        activity.handleTrinketResult(activity.pendingIntent);
                    }
                    // Each pending flag is cleared even when pendingIntent is null, which drops
                    // that result; trinket and word results share the one pendingIntent.
                    activity.trinketResultPending = false;
                }

                if (activity.wordResultPending) {
                    if (activity.pendingIntent != null) {
                        activity.handleWordResult(activity.pendingIntent);
                    }
                    activity.wordResultPending = false;
                }

                activity.isRestoring = false;
                break;
            case 204:
                // Sent after items are added, to select the topmost item.
                activity.puzzleManager.selectLast();
                break;
            default:
                break;

        }
    }
}
