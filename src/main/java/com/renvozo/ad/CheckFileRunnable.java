/*
 * Runs on a worker thread after a download succeeds, imports the saved archive and reports back
 * through the activity's handler: 10 with the function type on success, 102 on failure or a
 * missing file.
 */
package com.renvozo.ad;

import android.os.Message;

import java.io.FileNotFoundException;

class CheckFileRunnable implements Runnable{
	
	final ActivityHandler handler;
	CheckFileRunnable(ActivityHandler handler) {
		super();
		this.handler = handler;
	}
	@Override
	public void run() {
		try {
			if (handler.activity.materialDao
					.importDownloadedZip(handler.activity.downloadPath)) {
				Message message = new Message();
				message.arg1 = handler.activity.functionParams.functionType;
				message.what = 10;
				handler.activity.handler.sendMessage(message);
				// Marks the theme's download state as 1 once the import succeeds.
				handler.activity.materialDao.updateThemeDownloadState(handler.activity.themeId, 1);
			} else {
				Message message = new Message();
				message.what = 102;
				handler.activity.handler.sendMessage(message);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 102;
			handler.activity.handler.sendMessage(message);
		}
	}
}
