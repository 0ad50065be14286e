/*
 * Click handler for the dialog's settings button: it closes the dialog, optionally finishes the
 * activity, then opens a system settings screen chosen by the network status code.
 */
package com.mt.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.mt.mttt.widget.AlertDialogHelper;

final class NetworkSettingsListener implements DialogInterface.OnClickListener {

	final boolean finishActivity;
	final int networkType;
	final Activity activity;

	NetworkSettingsListener(boolean finishActivity, Activity activity, int networkType) {
		this.finishActivity = finishActivity;
		this.activity = activity;
		this.networkType = networkType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertDialogHelper.dismiss();
		if (finishActivity) {
			this.activity.finish();
		}
		// -5 is NetworkUtil's code for WAP access, so the access point settings are opened.
		if (networkType == -5) {
			this.activity.startActivityForResult(new Intent(Settings.ACTION_APN_SETTINGS), 0);
		} else {
			// Up to API level 10 the wireless settings screen is opened; newer versions get the
			// main settings screen.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				this.activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
			} else {
				this.activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
			}
		}
	}
}
