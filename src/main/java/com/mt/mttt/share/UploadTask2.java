/*
 * Runs a photo upload off the UI thread and reports every outcome to the share activity's handler
 * as message codes, not through a return value. onPreExecute first shows an UploadProgressDialog.
 * doInBackground then checks the network, resolves the saved image path, builds a time-based file
 * name and records the chosen album. It then starts StatsUploadThread and calls the login helper's
 * uploadPhoto, and each early exit, result or exception posts its own message.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.format.Time;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdStatistics;
import com.mt.common.NetworkUtil;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.share.data.LoginHelper;
import com.mt.mttt.util.Logger;

class UploadTask2
extends AsyncTask<Object, Object, Object> {
    final QzoneShareActivity activity;

    UploadTask2(QzoneShareActivity qzoneShareActivity) {
        this.activity = qzoneShareActivity;
    }

    @Override
    protected Object doInBackground(Object ... objectArray) {
        try {
            // Only network type 1 proceeds; any other type is posted as arg1 of message 4114 and
            // the task stops.
            int n = NetworkUtil.getNetworkType(this.activity);
            if (n != 1) {
                Message message = new Message();
                message.what = 4114;
                message.arg1 = n;
                this.activity.messageHandler.sendMessage(message);
                return null;
            }
            // When the activity was prefilled, an ad-share event is logged for the cached ad
            // before uploading.
            if (this.activity.hasPrefilled) {
                AdStatistics.logEvent(this.activity.getApplicationContext(), AdStatistics.shareQqzoneEvent, AdCache.getSavedAd());
            }
            this.activity.imagePath = AppEnvironment.getSavedPath();
            // With no saved image there is nothing to upload, so message 4115 is posted and the
            // task stops.
            if (this.activity.imagePath == null) {
                Message message = new Message();
                message.what = 4115;
                this.activity.messageHandler.sendMessage(message);
                return null;
            }
            this.activity.statusText = this.activity.textInput.getText().toString();
            // The name is the year followed by the month, day, hour and minute, each passed
            // through the activity's twoDigit helper, plus ".jpg". Time.month is zero-based, hence
            // the +1.
            Time time = new Time();
            time.setToNow();
            // file name built from the current date and time
            this.activity.picName = new StringBuilder().append(time.year).append(this.activity.twoDigit(time.month + 1)).append(this.activity.twoDigit(time.monthDay)).append(this.activity.twoDigit(time.hour)).append(this.activity.twoDigit(time.minute)).append(".jpg").toString();
            // When albums are loaded, the spinner position picks one. Its index goes to the static
            // selectedAlbumIndex, its title becomes albumId, and that id is saved under
            // "qzoneAlbumID". With no albums, albumId keeps its earlier value.
            if (!LoginHelper.currentUser.items.isEmpty()) {
                QzoneShareActivity.selectedAlbumIndex = this.activity.albumSpinner.getSelectedItemPosition();
                this.activity.albumId = LoginHelper.currentUser.items.get(QzoneShareActivity.selectedAlbumIndex).title;
                this.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("qzoneAlbumID", this.activity.albumId).commit();
            }
            // Statistics run on their own thread in parallel, so they do not hold up the upload.
            new StatsUploadThread(this).start();
            // Blocking upload call; the two trailing arguments are passed as null.
            String string = this.activity.loginHelper.uploadPhoto(this.activity.statusText, this.activity.imagePath, this.activity.picName, this.activity.albumId, null, null);
            // A result identical to LoginHelper.SUCCESS posts 4105; any other string is the error
            // text, sent as obj of message 4113.
            if (LoginHelper.SUCCESS == string) {
                Logger.log(QzoneShareActivity.platformName, "uploadPic success");
                this.activity.messageHandler.sendEmptyMessage(4105);
            } else {
                Message message = new Message();
                message.what = 4113;
                message.obj = string;
                this.activity.messageHandler.sendMessage(message);
            }
            return null;
        }
        catch (Exception e) {
            // An exception is reported like a failed upload, with the exception text as obj of
            // 4113.
            Logger.logException(e);
            Message message = new Message();
            message.what = 4113;
            message.obj = e.toString();
            this.activity.messageHandler.sendMessage(message);
            Thread.currentThread().interrupt();
            return null;
        }
        finally {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.progressDialog = new UploadProgressDialog(this.activity, this.activity);
    }
}
