/*
 * Confirm-button handler that fetches another app. After closing the dialog, it checks the network
 * type and then does one of three things: opens the app's store page, starts an APK download, or
 * reports the network problem to the activity's message handler.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.renvozo.net.DownloadService;
import com.mt.common.NetworkUtil;
import com.mt.mttt.app.AppConfig;

class DownloadMtxxClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  DownloadMtxxClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    dialog.dismiss();

    int networkCode = NetworkUtil.getNetworkType(activity.getApplicationContext());
    // Only network type 1 goes ahead; the store page is used on the Google channel build and the
    // direct download otherwise.
    switch(networkCode) {
      case 1:
        if(AppConfig.isGoogleChannel()) {
          Uri intentUri = Uri.parse("https://play.google.com/store/apps/details?id=com.mt.mtxx.mtxx");
          Intent downloadIntent = new Intent(Intent.ACTION_VIEW, intentUri);
          activity.startActivity(downloadIntent);
        } else {

          DownloadService.startDownload(activity.getApplicationContext(), "http://dl.example/photo_editor.apk", true);
        }
        break;
      // Any other code is forwarded as message 262 with the code in arg1, which
      // ShareMessageHandler turns into a network error and a busy-flag reset.
      default:
        Message msg = new Message();
        msg.what = 262;
        msg.arg1 = networkCode;
        activity.messageHandler.sendMessage(msg);
        break;
    }
  }
}
