/*
 * Uploads the saved image to a renren album in the background. It checks the network and the file,
 * builds a title, album id and file name, uploads through the share helper and reports the outcome
 * to the activity's handler. The outcome messages are 4105 for success, 4113 for failure with a
 * reason, 4114 for the network type and 4115 for a missing file. Unless quiet, the progress dialog
 * is dismissed before reporting.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.format.Time;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.share.data.RenrenClient;
import com.mt.mttt.share.data.ShareBase;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.StringUtil;

import java.io.File;

class UploadTask extends AsyncTask<Object, Object, Object> {

  /**
   * Read after the upload and in the error path; when true, no result message is posted and the
   * dialog is left as is.
   */
  private boolean quiet;
  final RenrenShareActivity activity;

  UploadTask(RenrenShareActivity shareActivity) {
    super();
    quiet = false;
    activity = shareActivity;
  }

  public void setQuiet(boolean value) {
    quiet = value;
  }

  @Override
  protected Object doInBackground(Object... args) {

    try {

      int networkCode = NetworkUtil.getNetworkType(activity);
      switch(networkCode) {
        case 1:
          String path = AppEnvironment.getSavedPath();
          if(activity.textPrefilled) {
            AdStatistics.logEvent(activity.getApplicationContext(), AdStatistics.shareRenrenEvent, AdCache.getSavedAd());
          }
          Logger.log(activity.logTag, "sharePath=" + path);
          File file = new File(path);
          // A missing path or a directory ends the task with message 4115.
          if(file == null || !file.exists() || !file.isFile()) {
            if(activity.sendProgressDialog.isShowing()) {
              activity.sendProgressDialog.dismiss();
            }
            activity.handler.sendEmptyMessage(4115);
            return null;
          }
          activity.pendingTitle = activity.shareText.getText().toString();
          // An empty text box falls back to the default share text.
          if((activity.pendingTitle == null) || activity.pendingTitle.equalsIgnoreCase("")) {
            activity.pendingTitle = activity.resources.getString(R.string.share_defaultText);
          }
          int albumId = 0;
          // With no albums loaded, the id stays 0. Otherwise the spinner position picks an item
          // whose title is parsed as the album id and saved as renrenAlbumID; a non-numeric title
          // throws and ends in the failure message below.
          if(!RenrenClient.session.items.isEmpty()) {
            RenrenShareActivity.selectedAlbum = activity.albumSpinner.getSelectedItemPosition();
            albumId = Integer.parseInt(RenrenClient.session.items.get(RenrenShareActivity.selectedAlbum).title);
            activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("renrenAlbumID", albumId).commit();
          }
          Time t = new Time();
          t.setToNow();
          // Time.month is zero-based, hence the +1; the name is the year, month, day, hour and
          // minute followed by .gif.
          String picName = t.year + StringUtil.padTwoDigits(t.month + 1) + StringUtil.padTwoDigits(t.monthDay) + StringUtil.padTwoDigits(t.hour) + StringUtil.padTwoDigits(t.minute) + ".gif";
          activity.logLongMessage(activity.pendingTitle + " aid=" + albumId + " picName=" + picName + " path=" + path);

          // Statistics go out on a separate thread in parallel with the upload.
          new StatsThread(this).start();

          // Blocks until the helper returns its result string, which is then compared with
          // ShareBase.SUCCESS.
          String result = activity.shareHelper.uploadPhoto(activity.pendingTitle, albumId, picName, path);
          activity.logLongMessage("upload result=" + result);
          if(quiet) {
            return null;
          } else {

            if(activity.sendProgressDialog.isShowing()) {
              activity.sendProgressDialog.dismiss();
            }
            if(ShareBase.SUCCESS.equals(result)) {

              activity.handler.sendEmptyMessage(4105);
            } else {
              Message message = new Message();
              message.what = 4113;
              message.obj = result;
              activity.handler.sendMessage(message);

            }
            return null;
          }
        // Any network type other than 1 is reported as 4114 with the type in arg1.
        default:
          if(activity.sendProgressDialog.isShowing()) {
            activity.sendProgressDialog.dismiss();
          }
          Message msg = new Message();
          msg.what = 4114;
          msg.arg1 = networkCode;
          activity.handler.sendMessage(msg);
          return null;
      }
    } catch(Exception e) {
      Logger.log(activity.logTag, "upload failed: " + e);
      if(!quiet) {
        if(activity.sendProgressDialog.isShowing()) {
          activity.sendProgressDialog.dismiss();
        }
        Message message = new Message();
        message.what = 4113;
        message.obj = e.toString();
        activity.handler.sendMessage(message);
      }
      // The finally block interrupts the worker thread on every exit path, including the early
      // returns.
      Thread.currentThread().interrupt();
    } finally {
      Thread.currentThread().interrupt();
    }
    return null;
  }
}
