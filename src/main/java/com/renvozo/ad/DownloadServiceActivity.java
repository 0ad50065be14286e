/*
 * Short-lived screen opened with extras. It opens a downloaded file with a viewer chosen by MIME
 * type and clears its notification. On failure it opens AdWebviewActivity instead and clears the
 * notification. It finishes in both branches.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;

import com.mt.ikq.mttt.fepv.NativeBridge;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.StringUtil;

import java.io.File;

public class DownloadServiceActivity extends Activity {

	/**
	 * Public keys so other code can build intents for this screen with the same extra names.
	 */
	public static String urlKey = "url";
	public static String notificationIdKey = "notificationId";
	public static String downloadingKey = "downloading";
	public static String downloadFailedKey = "downloadFailed";

	@Override
	public void onBackPressed() {
		// Back is passed to NativeBridge, and the default finish is not called.
		NativeBridge.onBackPressed(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Ends at once when the intent has neither the downloading flag nor a path.
		if (intent.getBooleanExtra(downloadingKey, false) == false
				&& intent.getStringExtra(urlKey) == null) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logMessage(DownloadService.logTag,
				"DownloadServiceActivity onResume");
		Intent intent = getIntent();
		String url = intent.getStringExtra(urlKey);
		Logger.logMessage(DownloadService.logTag, "url=" + url);
		// The url extra is treated as a local file path. For example, "/x/a.apk" gives extension
		// "apk", a MIME type from MimeTypeMap, and a file Uri for ACTION_VIEW.
		if (url != null && !url.equals("")) {
			try {
				String extension = FileUtils2.getFileExtension(url);
				String type = "";
				if (!StringUtil.isEmpty(extension)) {
					type = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
				}
				Uri uri = Uri.fromFile(new File(url));
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setDataAndType(uri, type);
				startActivity(intent2);

			} catch (Exception e) {
				e.printStackTrace();
			}

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// -1 marks a missing id, so nothing is cancelled.
			int notificationId = intent.getIntExtra(notificationIdKey, -1);
			Logger.logMessage(DownloadService.logTag, "notificationId="
					+ notificationId);
			if (notificationId != -1) {
				notificationManager.cancel(notificationId);
			}
			finish();
		} else if (intent.getBooleanExtra(downloadFailedKey, false)) {
			int notificationId = intent.getIntExtra(notificationIdKey, -1);
			Logger.logMessage(DownloadService.logTag, "notificationId="
					+ notificationId);
			startActivity(new Intent(DownloadServiceActivity.this,
					AdWebviewActivity.class));
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationId != -1) {
				notificationManager.cancel(notificationId);
			}
			finish();
		}
	}

}
