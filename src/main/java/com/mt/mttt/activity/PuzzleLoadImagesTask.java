/*
 * Background task that loads the photos the puzzle editor opens with: paths come either from one
 * external file the activity resolves or from the intent extra album_pick_image_data, each bitmap
 * is loaded here, and message 200 carries it to PuzzleMessageHandler, which adds it to the puzzle.
 */
package com.mt.mttt.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.mt.mttt.puzzle.PuzzleItemImage;
import com.mt.mttt.util.BackgroundTask;

import java.util.ArrayList;

class PuzzleLoadImagesTask extends BackgroundTask {
    
    final PuzzleActivity activity;

    PuzzleLoadImagesTask(PuzzleActivity activity, Context context,
            String title, String message) {
        super(context, title, message);
        this.activity = activity;
    }

    @Override
    public void doWork() {
        ArrayList<String> data = new ArrayList<String>();
           
        String extenralPhoto = null;
        if (activity.isExternalAction) {
            extenralPhoto = activity.resolveFilePath();
            // An unresolvable external file finishes the activity before any message is sent, so
            // no 204 follows.
            if (extenralPhoto == null) {
                activity.finish();
                return;
            }
            data.add(extenralPhoto);
        } else {
            data = activity.getIntent().getStringArrayListExtra("album_pick_image_data");
        }
        
        PuzzleItemImage puzzleItemImage = null;
        Bitmap bitmap = null;
        int length = data.size();
        for (int i = 0; i < length; i++) {
            String imagePath = data.get(i);
            // Null entries in the list are skipped without a message.
            if (imagePath != null) {
                bitmap = activity.puzzleManager.loadBitmap(imagePath, 1);
                puzzleItemImage = new PuzzleItemImage();
                puzzleItemImage.bitmap = bitmap;
                puzzleItemImage.path = imagePath;
                puzzleItemImage.index = 1;
                // A fresh Message per photo, since each stays queued until the handler takes it.
                Message message = new Message();
                message.what = 200;
                message.obj = puzzleItemImage;
                activity.handler.sendMessage(message);
            }
        }
        // Queued after all 200 messages, so the last photo added gets selected.
        Message message = new Message();
        message.what = 204;
        activity.handler.sendMessage(message);
    }
}
