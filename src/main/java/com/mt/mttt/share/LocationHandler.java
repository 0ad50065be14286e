/*
 * Receives the location result posted by LocationRunnable and updates the UI. Every message shows
 * the location button again and hides the progress spinner. A what of 1 stores the result array in
 * the static SinaShareActivity.coordinates and marks the activity located. A what of 0 shows a
 * failure alert, resets the button icon and stops location on the share task. Any other value only
 * restores the button.
 */
package com.mt.mttt.share;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

class LocationHandler extends Handler {
    final SinaShareActivity activity;
    
    LocationHandler(SinaShareActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        try {
            Logger.log("location", "mLocHandler,what=" + msg.what + " msg=" + (double[]) msg.obj);
            activity.locationButton.setVisibility(View.VISIBLE);
            activity.locateProgress.setVisibility(View.GONE);
            
            switch (msg.what) {
                case 1:
                    // The whole array is kept, including element 0, which carried the status code
                    // used as msg.what.
                    SinaShareActivity.coordinates = (double[]) msg.obj;
                    
                    activity.locationButton.setBackgroundResource(R.drawable.icon_located);
                    activity.located = true; // 定位成功
                    break;
                    
                case 0: // 定位失败处理
                    new AlertDialog.Builder(activity)
                        .setTitle(activity.resources.getString(R.string.prompt))
                        .setMessage(activity.resources.getString(R.string.share_locateFailed))
                        .setPositiveButton(activity.resources.getString(R.string.ok), null)
                        .setCancelable(true).create().show();
                    activity.locationButton.setBackgroundResource(R.drawable.icon_location);
                    activity.shareTask.stopLocate();
                    break;
            }
            
            super.handleMessage(msg);
            
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
