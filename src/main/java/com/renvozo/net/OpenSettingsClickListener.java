/*
 * Dialog button handler that opens a system settings screen for result with request code 0,
 * picking the screen from the error code.
 */
package com.renvozo.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final int errorStatus;
    final Activity activity;

    OpenSettingsClickListener(int errorStatus, Activity activity) {
        this.errorStatus = errorStatus;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -5 is the status getNetworkStatus returns for a wap access point, so it goes to APN
        // settings. Other codes open wireless settings on API 10 and below and general settings
        // above.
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
