/*
 * Makes the same settings choice as OpenSettingsClickListener, but first finishes the activity
 * when the finish flag is set; it serves the dialog variant that may close its screen.
 */
package com.renvozo.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class SettingsClickListener implements DialogInterface.OnClickListener {
    final boolean finish;
    final Activity activity;
    final int errorStatus;

    SettingsClickListener(boolean finish, Activity activity, int errorStatus) {
        this.finish = finish;
        this.activity = activity;
        this.errorStatus = errorStatus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish() runs before the settings screen is launched from the same activity, so with the
        // flag set the calling activity is already finishing when settings opens.
        if (finish)
            activity.finish();

        if (errorStatus == -5) {

            activity.startActivityForResult(new Intent(Settings.ACTION_APN_SETTINGS), 0);
        } else {
            // 直接进入手机网络设置界面
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
            } else {
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        }
    }
}
