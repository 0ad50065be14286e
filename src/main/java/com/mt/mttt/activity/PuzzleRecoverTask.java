/*
 * Background task that rebuilds a saved puzzle: it loads the stored PuzzleInfo, queues 202 for the
 * saved background unless one is pending, loads each item that has a photo path and queues it as
 * 201, and finally queues 203 so PuzzleMessageHandler replays pending results and clears
 * isRestoring.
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

class PuzzleRecoverTask extends BackgroundTask {
    
    final PuzzleActivity activity;

    PuzzleRecoverTask(PuzzleActivity activity, Context context,
            String title, String message) {
        super(context, title, message);
        this.activity = activity;
    }

    @Override
    public void doWork() {
        
        PuzzleInfo puzzleInfo = new PuzzleInfo();
        PuzzleItem item = null;
        PuzzleItemImage puzzleItem = null;
        ArrayList<PuzzleItem> items = new ArrayList<PuzzleItem>();
        PuzzleInfoStorage manager = new PuzzleInfoStorage();
        float[] matrix = null;
        Bitmap bitmap = null;
        Message message;
        puzzleInfo = manager.load();
        // With no readable draft nothing is restored, but 203 still ends recovery.
        if (puzzleInfo == null) {
            message = new Message();
            message.what = 203;
            activity.handler.sendMessage(message);
            return;
        }
        // When bgPicPending is set, the saved background is skipped so the pending one is kept,
        // and the flag is consumed here.
        if (!activity.bgPicPending) {
            // Written before 202 is queued so the handler reads these values.
            activity.bgPicPath = puzzleInfo.getBackgroundPath();
            activity.bgPicTiled = puzzleInfo.isSelected();
            message = new Message();
            message.what = 202;
            activity.handler.sendMessage(message);
        } else {
            activity.bgPicPending = false;
        }
        items = puzzleInfo.getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // Each item gets a new array because the message holding it may still be queued when
            // the next item is read.
            matrix = new float[4];            
            item = items.get(i);
            
            float[] puzzleMatrix = item.getMatrix();
            // Only the first four values are copied; a saved matrix shorter than four throws here.
            matrix[0] = puzzleMatrix[0];
            matrix[1] = puzzleMatrix[1];
            matrix[2] = puzzleMatrix[2];
            matrix[3] = puzzleMatrix[3];
            if (item.getPhotoPath() != null) {
                // The saved rotation value is passed to loadBitmap and also stored as the image's
                // index.
                bitmap = activity.puzzleManager.loadBitmap(item.getPhotoPath(), item.getRotation());
                Logger.info("recoverView itemEntity.getPhotoType() = " + item.getRotation());
                puzzleItem = new PuzzleItemImage();
                puzzleItem.bitmap = bitmap;
                puzzleItem.path = item.getPhotoPath();
                puzzleItem.index = item.getRotation();
                puzzleItem.matrix = matrix;
                message = new Message();
                message.what = 201;
                message.obj = puzzleItem;
                activity.handler.sendMessage(message);
            } 
        }
        
        // Sent after the loop even when the item list is empty, so restoration still ends.
        message = new Message();
        message.what = 203;
        activity.handler.sendMessage(message);
    }
}
