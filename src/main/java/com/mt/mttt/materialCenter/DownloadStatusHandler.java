/*
 * Runs on the thread that owns its Looper and turns numbered download and unzip messages into
 * updates on the owning activity. Code 100 is progress, 101 download success, 102 download
 * failure, 103 unzip failure and 104 unzip success. ThemeUnzipTask posts 103 and 104 through the
 * activity's handler. The download success path (101) only calls unzipResource. The button state
 * is re-enabled later, when the unzip result arrives. Codes not listed fall through the switch and
 * are ignored.
 */
package com.mt.mttt.materialCenter;

import android.os.Message;
import android.view.View;

import com.renvozo.net.DownloadStatus;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;
import com.mt.mttt.widget.AlertDialogHelper;

/**
 * 下载过程状态处理类
 *
 */
class DownloadStatusHandler extends android.os.Handler {
	
	/**
	 * 所属Activity
	 */
	final MaterialThemeDetailActivity activity;

	DownloadStatusHandler(MaterialThemeDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		Logger.info("mHandler = handleMessage ============ " + msg.what);
		switch (msg.what) {
		// 下载进度
		case 100:
			// The first progress message switches the button area over to the progress bar, using
			// the current download state.
			if (activity.progressBar.getVisibility() != View.VISIBLE) {
				activity.updateDownloadButton(activity.downloadButton, activity.progressBar, activity.downloadInfo.state);
			}
			activity.progressBar.requestFocus();
			activity.progressBar.requestLayout();
			// The percentage is the ratio of loadedBytes to totalBytes, scaled by 100 and
			// truncated to an int.
			activity.progressBar.setProgress((int) (activity.loadedBytes / activity.totalBytes
					* 100.0F));
			break;
			
		// 下载失败
		case 102:
			// The FAILURE state is recorded before the button is redrawn and saved. This lets
			// ThemeDownloadThread resume from bytesDone on the next attempt.
			activity.downloadInfo.state = DownloadStatus.FAILURE;
			if (activity.isActive) {
				AlertDialogHelper.showDialog(activity, activity
						.getResources().getString(R.string.warm_prompt), activity
						.getResources().getString(R.string.need_reload),
                        new RetryDismissListener(this));
			}
			// The button is re-enabled even when the activity is not active and no dialog is
			// shown, so the user can retry.
			activity.downloadButton.setEnabled(true);
			Logger.info(
					"================== MSG_DOWNLOAD_FAIL=======================downloadFileSize = "
							+ activity.loadedBytes + " hasLoadSize = " + activity.totalBytes);
			activity.updateDownloadButton(activity.downloadButton, activity.progressBar, activity.downloadInfo.state);
			activity.saveDownloadState(activity.downloadInfo.state);
			break;
			
		// 下载成功
		case 101:
			Logger.info("======================MSG_DOWNLOAD_SUCESS======================");
			// Success does not touch the button here. It is re-enabled by code 103 or 104 after
			// unzipping.
			activity.unzipResource();
			break;
			
		case 103:
			// 素材包解压失败
			activity.downloadButton.setEnabled(true);
			// A failed unzip resets both the button and the saved state to UNSTART, so the next
			// attempt downloads from scratch.
			activity.updateDownloadButton(activity.downloadButton, activity.progressBar, DownloadStatus.UNSTART);
			activity.saveDownloadState(DownloadStatus.UNSTART);
			break;
			
		// 素材包解压成功
		case 104:
			// The state already saved by ThemeUnzipTask is reused to redraw the button before the
			// success tip appears.
			activity.downloadButton.setEnabled(true);
			activity.updateDownloadButton(activity.downloadButton, activity.progressBar, activity.downloadInfo.state);
			activity.showDownloadSuccessTip();
			break;
		}
	}
}
