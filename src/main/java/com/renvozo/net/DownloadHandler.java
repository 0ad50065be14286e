/*
 * Turns the numeric messages a download task posts into feedback for the user, on the handler's
 * thread. Codes 2 and 4 show toasts, 3 marks the task's notification as failed, and 5 carries a
 * DownloadInfo that drives the progress notification. Progress is redrawn only at multiples of
 * DownloadService.progressStep that are higher than the last one shown, and each redraw also
 * computes a speed. On completion the notification is rewired so that a tap reaches
 * DownloadService.onStart with the saved file's path, or the file is opened at once when autoOpen
 * is set.
 */
package com.renvozo.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mt.ikq.mttt.R;

class DownloadHandler extends Handler
{
    final DownloadTask task;
    /**
     * Highest percentage shown so far. It starts at 0, so a 0% update is never redrawn here.
     */
    protected int lastProgress;

    DownloadHandler(DownloadTask downloadtask)
    {
        task = downloadtask;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
        case 2: // download started
            Toast.makeText(
                    task.service.getApplicationContext(),
                    task.service.getResources()
                    .getString(
                            R.string.local_service_started)
                    + ":" + task.fileName, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 3: // download failed
        {
            Toast.makeText(
                    task.service.getApplicationContext(),
                    (new StringBuilder())
                            .append(task.fileName)
                            .append(task.service
                                    .getResources().getString(
                                            R.string.download_fail))
                            .toString(), Toast.LENGTH_SHORT).show();
            // A tap on the failure notification sends this intent to DownloadService.onStart. That
            // method sees EXTRA_DOWNLOAD_FAILED, starts launchActivity if one is set, and cancels
            // the notification by this id.
            Intent intent1 = new Intent(
                    task.service.getApplicationContext(),
                    DownloadService.class);
            intent1.putExtra(DownloadService.EXTRA_DOWNLOAD_FAILED,
                    true);
            intent1.putExtra(DownloadService.EXTRA_NOTIFICATION_ID,
                    task.notificationId);
            // Using notificationId as the request code keeps each download's PendingIntent separate.
            task.pendingIntent = PendingIntent.getService(
                    task.service.getApplicationContext(),
                    task.notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            task.notification.setLatestEventInfo(task.service,
                    task.fileName, task.service
                            .getResources().getString(
                                    R.string.download_fail),
                    task.pendingIntent);
            // Assigning the flag, rather than or-ing it in, drops the ongoing and no-clear flags
            // set at the start, so the user can dismiss the failed notification.
            task.notification.flags = Notification.FLAG_AUTO_CANCEL;
            task.service.notificationManager.notify(
                    task.notificationId, task.notification);
            break;
        }
        case 4: // save path not writable
            Toast.makeText(
                    task.service.getApplicationContext(),
                    task.service.getResources().getString(
                            R.string.savepath_inable),
                    android.widget.Toast.LENGTH_SHORT).show();
            break;
        case 5: // progress update
        {
            DownloadInfo downloadinfo = (DownloadInfo) message.obj;
            if (downloadinfo != null)
            {
                task.completedBytes = downloadinfo.bytesTotal;
                task.totalBytes = downloadinfo.bytesDone;
                if ((task.notification != null) && task.notification.contentView != null)
                {
                    // Floats avoid integer division: completedBytes 512000 and totalBytes 1024000
                    // give 0.5 * 100 = 50.
                    int progress = (int)(((float)task.completedBytes / (float)task.totalBytes) * 100F);
                    // With progressStep 5, a jump from 4 to 7 is skipped and 10 is shown. A value
                    // not above lastProgress, such as a repeated 10, is also skipped.
                    if (progress % DownloadService.progressStep == 0 && progress > lastProgress)
                    {
                        long now = System.currentTimeMillis();
                        long usedTime = now - task.lastUpdateTime;
                        // Divides one step's share of totalBytes by the milliseconds since the
                        // last redraw, then truncates to two decimals. For example, totalBytes
                        // 204800, step 1 and 1000 ms give 2048 / 1000 = 2.048; times 100 and cast,
                        // that is 204, and over 100 it is 2.04.
                        float speed = (int)(task.totalBytes / 100F * DownloadService.progressStep / usedTime * 100F) / 100F;
                        task.lastUpdateTime = now;
                        DebugLog.logDebug(DownloadService.LOG_TAG, (new StringBuilder()).append("handleMessage fileName=").append(task.fileName).append(" notificationId=").append(task.notificationId).append(" progress=").append(progress).append(" usedTime=").append(usedTime).append(" speed=").append(speed).append(" compeleteSize=").append(task.completedBytes).append(" contentSize=").append(task.totalBytes).toString());
                        task.updateNotification(task.notification, task.pendingIntent, task.notificationId, progress, speed);
                        lastProgress = progress;
                        // Either reaching 100% or a SUCCESS state ends the download, so completion
                        // does not depend on the percentage alone.
                        if ((progress >= 100) || (downloadinfo.state == DownloadStatus.SUCCESS))
                        {
                            Intent intent = new Intent(task.service.getApplicationContext(), DownloadService.class);
                            // The full saved path travels as EXTRA_URL, and
                            // DownloadService.onStart opens it with openFile before it cancels
                            // this notification.
                            intent.putExtra(DownloadService.EXTRA_URL, (new StringBuilder()).append(task.savePath).append(task.fileName).toString());
                            intent.putExtra(DownloadService.EXTRA_NOTIFICATION_ID, task.notificationId);
                            // Using notificationId as the request code with FLAG_UPDATE_CURRENT
                            // replaces the extras of any earlier PendingIntent for this download.
                            task.pendingIntent = PendingIntent.getService(task.service.getApplicationContext(), task.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            task.notification.defaults = Notification.DEFAULT_SOUND;
                            task.notification.setLatestEventInfo(task.service, task.service.getResources().getString(R.string.download_finished), (new StringBuilder()).append(task.savePath).append(task.fileName).toString(), task.pendingIntent);
                            task.notification.flags = Notification.FLAG_AUTO_CANCEL;
                            if (task.autoOpen) {
                                task.service.openFile((new StringBuilder()).append(task.savePath).append(task.fileName).toString());
                                task.service.notificationManager.cancel(task.notificationId);
                            } else {
                                task.service.notificationManager.notify(task.notificationId, task.notification);
                            }
                            task.service.stopService(intent);
                        }
                    }
                }
            }
            break;
        }
        default:
            break;
        }
    }
}
