/*
 * Background thread that starts the archive download for the ad's first material when the activity
 * marked it as missing. It registers the activity as the progress callback, then posts a download
 * count statistic.
 */
package com.renvozo.ad;

import com.renvozo.net.DownloadStatus;
import com.renvozo.net.HttpManager;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.materialDownload.MaterialDownloadService;

class MaterialLoadThread extends Thread {//加载素材
	
	final GetRequestActivity activity;
	
     MaterialLoadThread(GetRequestActivity activity) {
		super();
		
		this.activity = activity;
	}
	@Override
	public void run() {
		AdMaterial material = activity.adInfo.materials
				.get(0);
		activity.themeId = Integer
				.parseInt(material.materialId);
		if (activity.needLoadIdList
				.contains(activity.themeId)) {
			Logger.logMessage(
					activity.logTag,
					"loadMaterial mCurThemeId = "
							+ activity.themeId);
			//下载素材
			activity.downloadPath = AppEnvironment.getMaterialDir() + "/" + activity.themeId
			        + material.zipUrl.substring(material.zipUrl.lastIndexOf("/") + 1);
            // The path joins the material folder, the theme id and the archive name after the
            // URL's last slash, so id 42 with a URL ending in pack.zip gives the folder plus
            // "/42pack.zip". The path is registered and watched before it is enqueued.
            MaterialDownloadService.registerPath(activity.themeId, activity.downloadPath);
            MaterialDownloadService.addCallback(activity, activity.downloadPath);
            //入队
            MaterialDownloadService.enqueue(activity.downloadPath,activity.themeId);

			activity.downloadData = MaterialDownloadService.getRequest(activity.downloadPath);
			// A request already recorded as failed is restarted with its stored total and done
			// byte counts; otherwise a fresh download starts.
			if (activity.downloadData != null && activity.downloadData.state == DownloadStatus.FAILURE) {

				HttpManager mgr = HttpManager.getInstance(activity);
				mgr.requestText(material.zipUrl,
						activity.downloadPath,activity.downloadData.bytesTotal,activity.downloadData.bytesDone);
			} else {
				HttpManager mgr = HttpManager.getInstance(activity);
				mgr.download(material.zipUrl,
						activity.downloadPath);
			}
			activity.countDownload(activity.themeId);
		}
	}
	
}
