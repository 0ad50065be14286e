/*
 * Runnable that imports a downloaded theme zip through the activity's themeDao, then reports the
 * result to the activity's handler. A false return and a FileNotFoundException both send 103.
 * Success saves the download state and sends 104.
 */
package com.mt.mttt.materialCenter;

import java.io.FileNotFoundException;

import com.mt.mttt.util.Logger;

/**
 * 下载zip包成功后，解压资源
 *
 */
class ThemeUnzipTask implements Runnable {
	
	/**
	 * 所属Activity
	 */
	final MaterialThemeDetailActivity activity;
	
	final String zipPath;

	ThemeUnzipTask(MaterialThemeDetailActivity activity, String zipPath) {
		this.activity = activity;
		this.zipPath = zipPath;
	}

	@Override
	public void run() {
		try {
			// 根据素材解压地址，对素材进行解压
			boolean isSucess = activity.themeDao.importDownloadedZip(zipPath);
			if (!isSucess) {
				// 通知解压失败
				activity.handler.sendEmptyMessage(103);
			} else {
				// The state is persisted before 104 is posted, so the handler's success path finds
				// it already saved.
				activity.saveDownloadState(activity.downloadInfo.state);
				// 通知解压成功
				activity.handler.sendEmptyMessage(104);
			}
			Logger.info("unZipMaterialResouce ============= isSucess " +isSucess);
		} catch (FileNotFoundException e) {
			// 通知解压失败
			activity.handler.sendEmptyMessage(103);
			
		}
	}
}
