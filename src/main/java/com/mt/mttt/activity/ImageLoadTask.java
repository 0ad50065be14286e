/*
 * Finds the image to open and passes it to MainHandler. For an external action, the path comes
 * from getPathFromIntent and must exist on disk. Otherwise it is the imagePath extra of the
 * starting intent, with no existence check. The bitmap is loaded with argument 5, wrapped in a
 * PuzzleItemImage with index 5 and sent as message 200, which adds it as a photo. A missing path
 * or file posts ShowMissingFileRunnable to the UI thread.
 */
package com.mt.mttt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.mt.mttt.puzzle.PuzzleItemImage;
import com.mt.mttt.util.BackgroundTask;
import com.mt.mttt.util.Logger;

import java.io.File;

class ImageLoadTask extends BackgroundTask {
    final DecopicMainActivity activity;

    ImageLoadTask(DecopicMainActivity decopicMainActivity, Context context, String s, String s1) {
        super(context, s, s1);
        activity = decopicMainActivity;
    }

    @Override
    public void doWork() {
        String imagePath = null;
        if (activity.isExternalAction) {
            imagePath = activity.getPathFromIntent();
            Logger.log("DecopicActivity", "addView path22 = "
                    + imagePath);
            // A null external path finishes the activity silently, while a path whose file is
            // absent shows the file_unexists toast first.
            if (imagePath == null) {
                activity.finish();
                return;
            } else {
                Logger.log("DecopicActivity", "addView path = "
                        + imagePath);
                if (!new File(imagePath).exists()) {
                    activity.runOnUiThread(new ShowMissingFileRunnable(activity));
                    return;
                }
            }
        } else {
            Intent mIntent = activity.getIntent();
            imagePath = mIntent.getStringExtra("imagePath");
        }
        Logger.log("DecopicActivity", "addView1 path = "
                + imagePath);
        // A null extra on the internal path ends in the same toast-and-finish runnable.
        if (imagePath != null) {
            Bitmap mNewBitmap = activity.puzzleManager.loadBitmap(
                    imagePath, 5);
            PuzzleItemImage puzzleItemImage = new PuzzleItemImage();
            puzzleItemImage.bitmap = mNewBitmap;
            puzzleItemImage.path = imagePath;
            puzzleItemImage.index = 5;
            Message message = new Message();
            message.what = 200;
            message.obj = puzzleItemImage;
            activity.messageHandler.sendMessage(message);
        } else {
            activity.runOnUiThread(new ShowMissingFileRunnable(activity));
        }
    }
}
