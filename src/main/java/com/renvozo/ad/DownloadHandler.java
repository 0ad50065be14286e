/*
 * Handles a DownloadThread's messages on the thread that owns its handler. Message 2 shows a
 * started toast, 3 shows a failure toast and cancels the notification, 4 shows a save-path toast,
 * and 5 carries a progress report. A finished report renames the file to .apk if needed and points
 * the notification at DownloadServiceActivity. It then either opens the file or posts the finished
 * notification, and stops DownloadService. The handler reads and writes the thread's
 * package-private fields directly, including fileName and pendingIntent.
 */
package com.renvozo.ad;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.renvozo.net.DownloadInfo;
import com.renvozo.net.DownloadStatus;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.recommend.RecommendManager;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.StringUtil;

import java.io.File;

class DownloadHandler extends Handler {
	final DownloadThread downloadThread;
	/**
	 * Highest percentage already shown. It starts at 0, so a 0% report never updates the
	 * notification, and each later step is shown at most once.
	 */
	protected int lastProgress;

	DownloadHandler(DownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			// The string is looked up by name at runtime. If local_service_started is missing,
			// getIdentifier returns 0 and getString throws Resources.NotFoundException.
			Toast.makeText(
					downloadThread.service.getApplicationContext(),
					downloadThread.service.getResources()
							.getString(
									downloadThread.service
											.getResources()
											.getIdentifier(
													"local_service_started",
													"string",
													downloadThread.service
															.getPackageName()))
							+ ":"
							+ downloadThread.fileName, android.widget.Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			Toast.makeText(
					downloadThread.service.getApplicationContext(),
					downloadThread.fileName
							+ downloadThread.service.getResources().getString(
									R.string.download_fail),
					android.widget.Toast.LENGTH_SHORT).show();
			// Cancelling by notificationId removes this download's progress notification after the
			// failure toast.
			downloadThread.service.notificationManager
					.cancel(downloadThread.notificationId);
			break;
		case 4:
			Toast.makeText(
					downloadThread.service.getApplicationContext(),
					downloadThread.service.getResources().getString(
							downloadThread.service.getResources()
									.getIdentifier("savepath_inable", "string",
											downloadThread.service.getPackageName())),
					android.widget.Toast.LENGTH_LONG).show();
			break;
		case 5:
			DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
			if (downloadInfo != null) {
				downloadThread.downloadedBytes = downloadInfo.bytesTotal;
				downloadThread.totalBytes = downloadInfo.bytesDone;
				if (downloadThread.notification != null
						&& downloadThread.notification.contentView != null) {
					// Whole-number percentage: downloadedBytes 512 over totalBytes 2048 gives
					// 0.25, times 100, cast to 25. A totalBytes of 0 makes the float division NaN
					// or infinity instead of throwing.
					int progress = (int) ((downloadThread.downloadedBytes / (float) downloadThread.totalBytes) * 100);
					// Both conditions must hold. The completion block below sits inside this
					// check, so a report finishes the download only if its percentage also lands
					// on a new step.
					if (progress % DownloadService.progressStep == 0
							&& progress > lastProgress) {
						long usedTime = System.currentTimeMillis()
								- downloadThread.startTime;
						// Bytes per millisecond, cut to two decimals: 51200 bytes in 1000 ms gives
						// 51.2. It is shown as KB/s, since one byte per millisecond is one
						// kilobyte (1000 bytes) per second.
						float speed = ((int) (downloadThread.downloadedBytes
								/ (float) usedTime * 100) / (float) 100);
						Logger.logMessage(DownloadService.logTag,
								"handleMessage fileName="
										+ downloadThread.fileName
										+ " notificationId="
										+ downloadThread.notificationId
										+ " progress=" + progress
										+ " usedTime=" + usedTime + " speed="
										+ speed + " compeleteSize="
										+ downloadThread.downloadedBytes
										+ " contentSize="
										+ downloadThread.totalBytes);
						downloadThread.updateNotification(
								downloadThread.notification,
								downloadThread.pendingIntent,
								downloadThread.notificationId, progress, speed);
						lastProgress = progress;
						if (progress >= 100
								|| (downloadInfo.state == DownloadStatus.SUCCESS)) {
							String extension = FileUtils2
									.getFileExtension(downloadThread.saveDir
											+ downloadThread.fileName);
							// Replaces any other extension with apk: game.zip (8 characters,
							// extension 3) keeps substring(0, 4), giving game.apk. Both the file
							// on disk and fileName change, so later paths match. An empty
							// extension leaves the name as is.
							if (!StringUtil.isEmpty(extension)
									&& !extension.equals("apk")) {
								File src = new File(downloadThread.saveDir
										+ downloadThread.fileName);
								File dest = new File(
										downloadThread.saveDir
												+ downloadThread.fileName
														.substring(
																0,
																downloadThread.fileName
																		.length()
																		- extension
																				.length()
																		- 1)
												+ ".apk");
								src.renameTo(dest);

								downloadThread.fileName = downloadThread.fileName
										.substring(
												0,
												downloadThread.fileName
														.length()
														- extension.length()
														- 1)
										+ ".apk";
							}

							Intent resultIntent = new Intent(
									downloadThread.service
											.getApplicationContext(),
									DownloadServiceActivity.class);

							resultIntent.putExtra(
									DownloadServiceActivity.urlKey,
									downloadThread.saveDir
											+ downloadThread.fileName);
							resultIntent
									.putExtra(
											DownloadServiceActivity.notificationIdKey,
											downloadThread.notificationId);
							// Using notificationId as the request code gives each download its own
							// PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of one
							// already made for that id.
							downloadThread.pendingIntent = android.app.PendingIntent
									.getActivity(
											downloadThread.service
													.getApplicationContext(),
											downloadThread.notificationId,
											resultIntent,
											android.app.PendingIntent.FLAG_UPDATE_CURRENT);
							downloadThread.notification.defaults = android.app.Notification.DEFAULT_SOUND;

							downloadThread.notification
									.setLatestEventInfo(
											downloadThread.service,
											downloadThread.service
													.getResources()
													.getString(
															R.string.download_finished),
											downloadThread.saveDir
													+ downloadThread.fileName,
											downloadThread.pendingIntent);// 更改通知信息
							Logger.logMessage("DownloadService",
									">>>>>mAutoOpenDownloadedFile = "
											+ downloadThread.autoOpen
											+ "  isFromRecommend="
											+ downloadThread.fromRecommend);
							// ACTION_VIEW is started from the Application context, which requires
							// FLAG_ACTIVITY_NEW_TASK. The MIME type is an empty string when the
							// extension is empty. After opening, the notification is cancelled
							// instead of shown.
							if (downloadThread.autoOpen) {
								// 自动打开下载的文件
								String extension1 = AdUtils
										.getExtension(downloadThread.saveDir
												+ downloadThread.fileName);
								String mimeType = TextUtils
										.isEmpty(extension1) ? ""
										: MimeTypeMap.getSingleton()
												.getMimeTypeFromExtension(
														extension1);
								File demo = new File(downloadThread.saveDir
										+ downloadThread.fileName);
								resultIntent = new Intent(
										android.content.Intent.ACTION_VIEW);
								resultIntent.setDataAndType(Uri.fromFile(demo),
										mimeType);
								resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								downloadThread.service.getApplication()
										.startActivity(resultIntent);
								downloadThread.service.notificationManager
										.cancel(downloadThread.notificationId);
							} else {
								// 推荐下载安装
								if (downloadThread.fromRecommend) {
									Logger.logMessage(
											"DownloadService",
											">>>>>isRunningForeground = "
													+ AppConfig.isAppInForeground(downloadThread.service
															.getApplicationContext()));

									// RecommendManager.installDownloadedApks is called only for
									// recommend downloads and only while the app is not in the
									// foreground. Otherwise only the finished notification is
									// posted.
									if (!AppConfig
											.isAppInForeground(downloadThread.service
													.getApplicationContext())) {

										RecommendManager
												.installDownloadedApks();
									}
								}
								downloadThread.service.notificationManager
										.notify(downloadThread.notificationId,
												downloadThread.notification);
							}
							// Runs after every completed report, on both the open path and the
							// notify path.
							downloadThread.service.stopService(new Intent(downloadThread.service, DownloadService.class));
						}
					}
				}
			}
			break;
		}
	}
}
