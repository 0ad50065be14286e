/*
 * Runs one file download and carries its state for DownloadHandler and DownloadCallback.
 * Construction immediately posts a 0% notification. run() prepares the directory, removes any old
 * file, registers a DownloadCallback keyed by saveDir + fileName and starts the HTTP download.
 * Results then arrive as handler messages that update these fields and the notification.
 */
package com.renvozo.ad;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import java.io.File;

class DownloadThread extends Thread {

	Notification notification = null;

	long downloadedBytes = 0;
	long totalBytes = 0;
	int retryCount = 0;

	boolean autoOpen;
	int updateInterval = 30;
	PendingIntent pendingIntent;
	int notificationId;
	String saveDir;
	String fileName;
	long startTime;
	boolean fromRecommend;

	private String downloadUrl;

	/**
	 * Created on the thread that constructs this object, so that thread needs a Looper, and all
	 * DownloadHandler work runs there rather than on this download thread.
	 */
	public Handler handler = new DownloadHandler(this);

	final DownloadService service;

	public DownloadThread(DownloadService service, int notificationId,
			String url, String saveDir, String fileName, boolean autoOpen,
			boolean fromRecommend) {
		this.service = service;
		this.downloadUrl = url;
		// saveDir is joined to fileName by plain concatenation throughout, so it must end with a
		// separator.
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.autoOpen = autoOpen;
		this.notificationId = notificationId;
		showStartNotification(notificationId);
		this.fromRecommend = fromRecommend;
	}

	private void showStartNotification(int notificationId) {
		notification = new Notification(
				android.R.drawable.stat_sys_download,
				service.getResources().getString(
						service.getResources().getIdentifier(
								"local_service_started", "string",
								service.getPackageName())),
				System.currentTimeMillis());
		Intent resultIntent = new Intent();
		resultIntent.putExtra(DownloadServiceActivity.downloadingKey,
				true);
		pendingIntent = android.app.PendingIntent.getActivity(
				service.getApplicationContext(), 0, resultIntent, 0);
		updateNotification(notification, pendingIntent, notificationId, 0, 0);
	}

	public void updateNotification(Notification notification,
			PendingIntent pendingIntent, int notificationId, int progress,
			float speed) {
		// The title is the current fileName field, not a parameter, so a rename by DownloadHandler
		// shows up here. For progress 40 and speed 51.2 the text is the download_progress string,
		// 40%, the download_speed string, then 51.2KB/s.
		notification.setLatestEventInfo(
				service,
				fileName,
				service.getResources()
						.getString(
								service.getResources().getIdentifier(
										"download_progress", "string",
										service.getPackageName()))
						+ progress
						+ "% "
						+ service.getResources().getString(
								service.getResources().getIdentifier(
										"download_speed", "string",
										service.getPackageName())) + speed
						+ "KB/s", pendingIntent);
		service.notificationManager.notify(notificationId, notification);
	}

	@Override
	public void run() {
		super.run();

		File target = new File(saveDir);
		if (target == null) {
			handler.sendEmptyMessage(2);
		} else {
			if (!target.exists()) {
				target.mkdirs();
			}
			target = new File(saveDir + fileName);
			// An existing file with the same name is deleted, so no earlier file remains at the
			// target path.
			if (target != null && target.exists()) {
				target.delete();
			}
			handler.sendEmptyMessage(2);
			startTime = System.currentTimeMillis();
			// The callback is registered for the exact path passed to download below, before that
			// call is made.
			com.renvozo.net.DownloadManager.getInstance().addListener(
					new DownloadCallback(this), saveDir + fileName);
			com.renvozo.net.HttpManager.getInstance(service).download(
					downloadUrl, saveDir + fileName);
		}

	}
}
