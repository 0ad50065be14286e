/*
 * Receives the result codes that LoadImageTask and CropImageTask post, and acts on them on the
 * handler's thread. Code 200 applies the freshly loaded bitmap. Code 201 records an analytics
 * event for the chosen crop mode and then opens DecopicMainActivity on the saved crop file. Code
 * 202 shows a long toast and finishes the activity, and any other code is ignored.
 */
package com.mt.mttt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mt.analytics.EventStatistics;
import com.mt.crop.CropMode;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

class CropResultHandler extends Handler {

    final DecopicActivity decopicActivity;

    CropResultHandler(DecopicActivity decopicActivity) {
        this.decopicActivity = decopicActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // LoadImageTask sends 200 only after it decoded a non-null bitmap, so applyBitmap can
            // rely on activity.bitmap being set.
            case 200:
                decopicActivity.applyBitmap();
                break;
            case 201:
                // Without a crop view only the event recording is skipped; the next screen still
                // opens.
                if (decopicActivity.cropView != null) {
                    CropMode cropMode = decopicActivity.cropView.getCrop();
                    Logger.log("DecopoicCropActivity",
                            ">>>cropMode = " + cropMode);

                    // Each crop mode records its own event id, and a mode not listed here records
                    // nothing.
                    switch (cropMode) {
                        case ORIGINAL_SIZE:
                            // 统计点击截图裁剪模式按钮
                            EventStatistics.recordEvent(decopicActivity.getBaseContext(),
                                    "011701");
                            break;
                        case SCREEN_SIZE:
                            // 统计点击截图裁剪模式按钮
                            EventStatistics.recordEvent(decopicActivity.getBaseContext(),
                                    "011702");
                            break;
                        case SIZE_1_TO_1:
                            // 统计点击截图裁剪模式按钮
                            EventStatistics.recordEvent(decopicActivity.getBaseContext(),
                                    "011704");
                            break;
                        case SIZE_3_TO_4:
                            // 统计点击截图裁剪模式按钮
                            EventStatistics.recordEvent(decopicActivity.getBaseContext(),
                                    "011705");
                            break;
                        case NO_LIMIT:
                            // 统计点击截图裁剪模式按钮
                            EventStatistics.recordEvent(decopicActivity.getBaseContext(),
                                    "011703");
                            break;
                    }
                }

                Intent decopicIntent = new Intent(decopicActivity,
                        DecopicMainActivity.class);

                // cropTempPath is the static path that CropImageTask just wrote, so the next
                // screen reads the cropped image rather than the source.
                decopicIntent.putExtra("imagePath", DecopicActivity.cropTempPath);
                decopicActivity.startActivity(decopicIntent);

                // 添加广播来关闭activity
                Intent intent = new Intent();
                // Every receiver registered for this action gets it; this case itself never calls
                // finish on the activity.
                intent.setAction("MTTT_CLOSE_ACTIVITY_ACTION");
                decopicActivity.sendBroadcast(intent);

                break;
            case 202:
                Toast.makeText(
                        decopicActivity,
                        decopicActivity.getResources().getString(
                                R.string.download_pic_fail_close),
                        Toast.LENGTH_LONG).show();
                decopicActivity.finish();
                break;
        }
    }
}
