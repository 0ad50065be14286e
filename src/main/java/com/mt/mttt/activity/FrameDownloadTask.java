/*
 * Background work that downloads the material database and stores the outcome in settings, 1 for
 * success and 2 for failure; a failure also sends message 2 to the handler.
 */
package com.mt.mttt.activity;

import android.content.Context;

import com.mt.mttt.util.BackgroundTask;

class FrameDownloadTask extends BackgroundTask {
	final AddFrameActivity activity;
	FrameDownloadTask(AddFrameActivity act, Context context, String firstText, String secondText){
		super(context, firstText, secondText);
		activity = act;
	}
	
	@Override
    public void doWork() {
		if (activity.materialDao.download() == true) {
			activity.settings.setDbSuccess(1);
		} else {
			activity.settings.setDbSuccess(2);
			activity.handler.sendEmptyMessage(2);
		}
	}
}
