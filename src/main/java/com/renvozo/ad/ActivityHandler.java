/*
 * Turns message codes from the download callback, the file-check thread and dialog buttons into UI
 * work on the owning activity: 104 opens the progress dialog and starts the download, 100 updates
 * progress, 101 checks the downloaded file, 102 offers a retry and 10 saves the ad and opens the
 * album.
 */
package com.renvozo.ad;

import android.os.Handler;
import android.os.Message;

import com.mt.mttt.activity.AlbumLauncher;

class ActivityHandler extends Handler{

	final GetRequestActivity activity;
	ActivityHandler(GetRequestActivity activity) {
		super();
		
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			 
			int currentProgress=(int) ((activity.hasLoadSize / activity.downloadFileSize) * 100);	
			activity.progressDialog.setProgress(currentProgress);
			break;
		case 101:
			// Importing the archive runs off this thread, and its runnable posts 10 or 102 back
			// here.
			new Thread(new CheckFileRunnable(this)).start();
			break;
		case 104:
			activity.showDownloadProgress(activity.functionParams);
			break;
		case 102:
			// The progress dialog closes without finishing, so the retry dialog stays usable.
			activity.progressDialog.setOnDismissListener(null);
			activity.dismissDialogs();
			activity.showDownloadAgainDialog();
			break;
		case 10:
			activity.dismissDialogs();
			AdCache.saveAd(activity.adInfo);
			// arg1 holds the function type; any value other than 2 or 5 only saves the ad and
			// closes the dialogs.
			switch (msg.arg1) {
			case 2:
				Logger.logMessage("mtAd", "AD_FUNCTION_TYPE_PINTU");
				AlbumLauncher.openAlbum(activity);
				activity.finish();
				break;
			case 5:
				Logger.logMessage("mtAd", "AD_FUNCTION_TYPE_TIETU");
				AlbumLauncher.openSingleAlbum(activity);
				activity.finish();
				break;
				
			}
		}
	}
}
