/*
 * Background thread that fetches the selected theme's zip into the material directory, then
 * reports the download count. If the last attempt failed partway, it passes the saved total and
 * completed byte counts to HttpManager.requestText. Otherwise it starts a fresh download. Either
 * way, reportDownloadCount runs after the request call returns.
 */
package com.mt.mttt.materialCenter;

import com.renvozo.net.DownloadStatus;
import com.renvozo.net.HttpManager;
import com.mt.mttt.app.AppEnvironment;

class ThemeDownloadThread extends Thread {
	
	final MaterialThemeDetailActivity activity;

	ThemeDownloadThread(MaterialThemeDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		
		String selectDownloadUrl = activity.themeEntity.getZipUrl();
		int themeId = activity.themeEntity.getThemeId();
		// Resuming needs a prior FAILURE with some bytes written. A failure at zero bytes, or a
		// missing downloadInfo, takes the fresh-download branch.
		if (activity.downloadInfo != null
				&& activity.downloadInfo.state == DownloadStatus.FAILURE
				&& activity.downloadInfo.bytesDone != 0) {
			// The target file is the material dir plus "/" plus the theme id, followed directly by
			// the URL's last path segment. For example, id 12 and ".../theme.zip" give
			// "<dir>/12theme.zip".
			HttpManager.getInstance(activity).requestText(
					selectDownloadUrl,
					AppEnvironment.getMaterialDir() + "/" + themeId
                            + selectDownloadUrl.substring(selectDownloadUrl.lastIndexOf("/") + 1),
					activity.downloadInfo.bytesTotal, activity.downloadInfo.bytesDone);
		} else {
			HttpManager.getInstance(activity).download(
					selectDownloadUrl,
					AppEnvironment.getMaterialDir() + "/" + themeId
							+ selectDownloadUrl.substring(selectDownloadUrl
									.lastIndexOf("/")+1));

		}
		// 计算素材包下载次数
		activity.reportDownloadCount(themeId);

	}
}
