/*
 * Runs one download on its own thread. The constructor, called from DownloadService.onBind,
 * creates the DownloadHandler, copies the service's current fileName and posts a first
 * notification at 0%. run then prepares the directory, registers a DownloadResultCallback with
 * DownloadManager under the full target path, and hands the URL to HttpManager. Progress and
 * failure come back as handler messages, and the handler updates this task's notification,
 * pendingIntent and byte counts.
 */
package com.renvozo.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import com.mt.ikq.mttt.R;

import java.io.File;

class DownloadTask extends Thread
{
  private String url;
  final DownloadService service;
  /** The name the service chose at this task's bind; a later bind does not change it. */
  final String fileName;
  String savePath;
  boolean autoOpen;
  int notificationId;
  PendingIntent pendingIntent;
  Notification notification;
  long lastUpdateTime;
  long completedBytes;
  long totalBytes;
  public Handler handler;

  public DownloadTask(DownloadService downloadService, int notificationId, String url, String savePath,
      boolean autoOpen)
  {
    super();
    notification = null;
    completedBytes = 0L;
    totalBytes = 0L;
    // Built with the Looper of the constructing thread, so messages sent from run are handled
    // there and not on this download thread.
    handler = new DownloadHandler(this);
    service = downloadService;
    fileName = downloadService.fileName;
    this.url = url;
    this.savePath = savePath;
    this.autoOpen = autoOpen;
    this.notificationId = notificationId;
    showStartNotification(notificationId);
  }

  private void showStartNotification(int notificationId)
  {
    notification = new Notification(android.R.drawable.stat_sys_download, service.getResources().getString(R.string.local_service_started), System.currentTimeMillis());
    // Ongoing plus no-clear keeps the user from swiping the notification away while the download
    // runs.
    notification.flags = Notification.FLAG_ONGOING_EVENT;
    notification.flags |= Notification.FLAG_NO_CLEAR;
    Intent intent = new Intent();
    intent.putExtra(DownloadService.EXTRA_DOWNLOADING, true);
    pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, 0);
    updateNotification(notification, pendingIntent, notificationId, 0, 0);
  }

  public void updateNotification(Notification notification, PendingIntent pendingintent, int notificationId, int progress, float speed)
  {
      // Progress 42 and speed 2.04 give the progress label, then 42%, a space, the speed label and
      // 2.04KB/s. Notifying with the same id replaces the earlier notification.
      notification.setLatestEventInfo(
              service,
              fileName,
              (new StringBuilder())
              .append(service.getResources().getString(R.string.download_progress))
              .append(progress)
              .append("%")
              .append(" ")
              .append(service.getResources().getString(R.string.download_speed))
              .append(speed)
              .append("KB/s")
              .toString(), pendingintent);
      service.notificationManager.notify(notificationId, notification);
  }

  public void run()
  {
      super.run();
      File savePathDir = new File(savePath);
      // message 2: download started
      if (savePathDir == null){
          handler.sendEmptyMessage(2);
      }
      else{
          if (!savePathDir.exists()) {
              savePathDir.mkdirs();
          }
          File saveFile = new File((new StringBuilder()).append(savePath).append(fileName).toString());
          // Any file already at the target path is deleted before the download starts.
          if((saveFile != null) && (saveFile.exists()))
              saveFile.delete();
          handler.sendEmptyMessage(2);
          // Starts the clock for the first speed reading in DownloadHandler.
          lastUpdateTime = System.currentTimeMillis();
          // The callback is registered under the same path string that is passed to download
          // below, and before that call is made.
          DownloadManager.getInstance().addListener(new DownloadResultCallback(this), (new StringBuilder()).append(savePath).append(fileName).toString());
          HttpManager.getInstance(service).download(url, (new StringBuilder()).append(savePath).append(fileName).toString());
      }
  }
}
