/*
 * Works out which image the crop screen should show, decodes it in the background and reports the
 * outcome through the activity's handler. For an external action the path comes from
 * resolveFilePath and must name an existing file; otherwise it is the "imagePath" intent extra.
 * Exactly one message is sent: 200 when a non-null bitmap was decoded, or 202 on any failure,
 * including out-of-memory. CropResultHandler answers 202 with a toast and finish.
 */
package com.mt.mttt.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.mt.mttt.util.BackgroundTask;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.Logger;

import java.io.File;

class LoadImageTask extends BackgroundTask {

    final DecopicActivity activity;

    LoadImageTask(DecopicActivity activity, Context context, String title, String content) {
        super(context, title, content);
        this.activity = activity;
    }

    @Override
    public void doWork() {

        boolean isError = false;

        // A null path or a missing file only sets isError here; the single 202 message is sent at
        // the end.
        if (activity.isExternalAction) {
            activity.sourcePath = activity.resolveFilePath();

            Logger.log("DecopoicCropActivity", "addView path22 = " + activity.sourcePath);

            if (activity.sourcePath == null) {
                isError = true;
            } else {
                Logger.log("DecopoicCropActivity", "addView path = " + activity.sourcePath);
                // 用户打开本地文件时的错误处理
                boolean decopicFlag = new File(activity.sourcePath).exists();
                if (!decopicFlag) {
                    isError = true;
                }
            }
        } else {
            // This path is not checked for existence; a null extra falls to the else branch below
            // and ends in 202.
            activity.sourcePath = activity.getIntent().getStringExtra("imagePath");
        }
        if (!isError) {
            Logger.log("DecopoicCropActivity", "addView1 path = " + activity.sourcePath);
        }

        if (!isError && activity.sourcePath != null) {
            // Decodes a rotated bitmap of at most 1280 by 1280 in ARGB_8888, passing cropSizeOut
            // along. OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
            try {
                // 根据path加载图片
                activity.bitmap = BitmapOperator.loadRotatedBitmapWithSize(
                        activity.sourcePath, 1280, 1280, Bitmap.Config.ARGB_8888,
                        activity.cropSizeOut);
            } catch (OutOfMemoryError err) {
                isError = true;
                Logger.log("DecopoicCropActivity", "addView OutOfMemoryError = " + err.getMessage());
            } catch (Exception ex) {
                isError = true;
                Logger.log("DecopoicCropActivity", "addView Exception = " + ex.getMessage());
            }

            if (!isError) {
                if (activity.bitmap == null) {
                    isError = true;
                } else {
                    Message msg = new Message();
                    msg.what = 200;
                    activity.handler.sendMessage(msg);
                }
            }
        } else {
            isError = true;
        }

        if (isError) {
            activity.handler.sendEmptyMessage(202);
        }
    }
}
