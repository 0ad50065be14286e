/*
 * Starts a DownloadThread for each intent it gets, from onStartCommand or onBind. Each download is
 * described by intent extras: url, optional savePath, notificationId, appName and two flags. It
 * only fills in defaults for the target folder, file name and notification id; the transfer itself
 * runs on the thread.
 */
package com.renvozo.ad;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.URLUtil;

public class DownloadService extends Service {
	/**
	 * Supplies a notification id when the intent has none. The default argument is evaluated on
	 * every call, so the counter advances even when the extra is present.
	 */
	private static int notificationCounter = 0;
	public static String logTag = "downloadservice";
	NotificationManager notificationManager;
	Handler handler = new Handler();
	
	public static int progressStep = 1;
	protected final int statusDownloading = 2;
	protected final int statusSucceeded = 3;
	protected final int statusFailed = 4;
	private final int statusCancelled = 5;
	private static ServiceConnection serviceConnection = new DownloadServiceConnection();

	private void startDownload(Intent intent) {
		if (intent != null) {
			String url = intent.getStringExtra("url");
			String savePath = intent.getStringExtra("savePath");
			if (savePath == null) {
				// Defaults to a "download" folder under external storage.
				savePath = Environment.getExternalStorageDirectory()+ "/download/";
			}
			int notificationId = intent.getIntExtra("notificationId",
					notificationCounter++);
			String fileName = intent.getStringExtra("appName");
			boolean autoOpenDownloadedFile = intent.getBooleanExtra(
					"autoOpenDownloadedFile", false);
			boolean recommend = intent
					.getBooleanExtra("recommend", false);
			String defaultFileName = "美颜相机下载文件.file";
			String guessFileName = URLUtil.guessFileName(url, null, null);
			if (guessFileName == null) {
				guessFileName = defaultFileName;
			}
			// Uses the appName extra when given; otherwise it asks AdUtils.uniqueFileName for a
			// name in savePath based on the guessed one.
			if (fileName == null) {
				fileName = AdUtils.uniqueFileName(savePath, guessFileName);
			}
			Logger.logMessage(logTag, "notificationId=" + notificationId
					+ " url=" + url + " savePath=" + savePath + " fileName="
					+ fileName);
			// savePath cannot be null here, so whether a thread starts depends only on url.
			if (url != null && savePath != null) {
				new DownloadThread(this, notificationId, url, savePath,
						fileName, autoOpenDownloadedFile, recommend).start();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logMessage(logTag, "onBind ");
		// Binding starts a download just as a start command does, and it returns no binder.
		startDownload(intent);
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		Logger.logMessage(logTag, "onDestroy ");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logMessage(logTag, "onStartCommand ");
		startDownload(intent);
		return super.onStartCommand(intent, flags, startId);
	}
}
