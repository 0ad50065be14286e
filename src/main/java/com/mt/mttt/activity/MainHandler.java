/*
 * Dispatches the editor's message codes on the handler's thread. 200 adds a newly opened photo,
 * and 201 re-adds one restored draft item. 202 ends restoring: it applies any pending trinket,
 * word and frame results, then the lock state. 203 selects the last item, 204 loads a new picture,
 * and 205 shows a failure toast and finishes. Messages sent from one thread are handled in send
 * order, so every 201 of a restore arrives before the closing 202 or 205.
 */
package com.mt.mttt.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mt.ikq.mttt.R;
import com.mt.mttt.puzzle.PuzzleItemImage;
import com.mt.mttt.util.Logger;

class MainHandler extends Handler {
    final DecopicMainActivity activity;
    MainHandler(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                PuzzleItemImage puzzleItemImage = (PuzzleItemImage) msg.obj;
                // The null matrix and index 5 match what ImageLoadTask used when loading the
                // bitmap.
                activity.puzzleManager.addPhoto(puzzleItemImage.path,
                        puzzleItemImage.bitmap, activity,
                        null, 5, false);
                break;
            case 201:
                PuzzleItemImage puzzleItemImageForRecover = (PuzzleItemImage) msg.obj;
                // items of type 4 are restored without a loaded bitmap
                if (puzzleItemImageForRecover.index == 4) {
                    activity.puzzleManager.addFrame(puzzleItemImageForRecover.path, activity,
                            puzzleItemImageForRecover.matrix);
                } else {
                    activity.puzzleManager.addPhoto(puzzleItemImageForRecover.path,
                            puzzleItemImageForRecover.bitmap, activity,
                            puzzleItemImageForRecover.matrix, puzzleItemImageForRecover.index, false);
                }
                break;
            case 202:
                Logger.info("MSG_RECOVER_VIEW_END !!!");

                // Each pending flag is cleared even when resultIntent is null, so each result is
                // applied at most once. All three handlers read the same resultIntent, in trinket,
                // word, frame order.
                if (activity.hasTrinketResult) {
                    if (activity.resultIntent != null) {
                        activity.handleTrinketResult(activity.resultIntent);
                    }
                    activity.hasTrinketResult = false;
                }
                if (activity.hasWordResult) {
                    if (activity.resultIntent != null) {
                        activity.handleWordResult(activity.resultIntent);
                    }
                    activity.hasWordResult = false;
                }
                if (activity.hasFrameResult) {
                    if (activity.resultIntent != null) {
                        activity.handleFrameResult(activity.resultIntent);
                    }
                    activity.hasFrameResult = false;
                }

                activity.applyLockState();

                // Restoring counts as finished only after the lock state is applied.
                activity.isRestoring = false;
                break;
            case 203:
                activity.puzzleManager.selectLast();
                break;
            case 204:
                activity.loadNewPicture();
                break;
            case 205:
                Toast.makeText(activity, activity.getResources().getString(R.string.download_pic_fail_close),
                        Toast.LENGTH_LONG).show();
                activity.finish();
                break;
        }
    }
}
