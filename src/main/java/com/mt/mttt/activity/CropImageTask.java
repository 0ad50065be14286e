/*
 * Crops the activity's current bitmap in a background task, writes the result to the shared
 * temporary crop file and reports back through the activity's handler. On a successful save it
 * sends message 201, which CropResultHandler turns into opening the next screen. On a failed save
 * or any exception it posts MissingFileExitRunnable with the crop-failure text and exit set to
 * false, so the user sees a toast and stays on the crop screen.
 */
package com.mt.mttt.activity;

import android.content.Context;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.BackgroundTask;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.io.IOException;

class CropImageTask extends BackgroundTask {

    final DecopicActivity activity;

    CropImageTask(DecopicActivity activity, Context context, String title, String content) {
        super(context, title, content);
        this.activity = activity;
    }

    @Override
    public void doWork() {
        boolean isSuccessful = false;
        try {
            Logger.log("DecopoicCropActivity", ">>>currenttime1= "
                    + System.currentTimeMillis());
            // The cropped bitmap replaces activity.bitmap before the save, so the activity holds
            // the cropped image even if the save then fails.
            activity.bitmap = activity.cropView.cropBitmap(activity.bitmap);
            Logger.log("DecopoicCropActivity", ">>>currenttime2= "
                    + System.currentTimeMillis());
            FileUtils2.createDirectory(DecopicActivity.tempDir);
            File cropFile = new File(DecopicActivity.cropTempPath);
            // Deleting and then recreating leaves an empty file at cropTempPath for saveBitmap to
            // write. createNewFile can throw IOException, which the first catch handles.
            if (cropFile.exists()) {
                cropFile.delete();
            }
            cropFile.createNewFile();

            if (BitmapOperator.saveBitmap(DecopicActivity.cropTempPath, activity.bitmap, 2)) {
                Logger.log("DecopoicCropActivity", ">>>currenttime3= "
                        + System.currentTimeMillis());

                isSuccessful = true;
                activity.handler.sendEmptyMessage(201);
            }
        } catch (IOException e) {
            Logger.log("DecopoicCropActivity", ">>>doCrop error : "
                    + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.log("DecopoicCropActivity", ">>>doCrop error : "
                    + e.getMessage());
            e.printStackTrace();
        }

        if (!isSuccessful) {
            activity.runOnUiThread(new MissingFileExitRunnable(activity, R.string.crop_fail, false));
        }
    }
}
