/*
 * Toggles location tagging on the Sina share screen. When location is off, a fresh ShareTask is
 * created and its getLocationState decides the path. State 1 swaps the location button for a
 * progress view and starts LocationRunnable; any other state shows a prompt and stops locating.
 * When location is on, located is cleared, the button icon is reset and locating stops.
 */
package com.mt.mttt.share;

import android.app.AlertDialog;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.share.data.ShareTask;
import com.mt.mttt.util.Logger;

/**
 *
 * 定位开关
 */
class SinaLocationToggleListener implements View.OnClickListener {

    final SinaShareActivity activity;

    SinaLocationToggleListener(SinaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // located false means location is off, so this click starts locating; true means it is on
        // and the click turns it off.
        if (!activity.located) { //开启定位
            // Every switch-on replaces the earlier ShareTask, and SinaSendThread later reads the
            // location from this same shareTask.
            activity.shareTask = new ShareTask();
            int initialState = activity.shareTask.getLocationState(activity);
            Logger.log("location", "SharePicToSinaActivity->openLocation->initialstate=" + initialState); // debug log
            if (initialState == 1) { //定位正常
                activity.locationButton.setVisibility(View.INVISIBLE);
                activity.locateProgress.setVisibility(View.VISIBLE);
                new Thread(new LocationRunnable(activity)).start();
            } else {
                new AlertDialog.Builder(activity).setTitle(activity.resources.getString(R.string.prompt)).setMessage(activity.resources.getString(R.string.share_unlocated)).setPositiveButton(activity.resources.getString(R.string.ok), null).setCancelable(true).create().show();
                activity.shareTask.stopLocate();
            }
        } else { // 关闭定位
            // This listener only ever sets located to false; it never sets it to true.
            activity.located = false;
            activity.locationButton.setBackgroundResource(R.drawable.icon_location);
            if (activity.shareTask != null) {
                activity.shareTask.stopLocate();
            }
        }
    }
}
