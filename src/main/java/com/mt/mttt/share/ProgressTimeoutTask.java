/*
 * TimerTask that fires on the Timer's thread and posts message 4103 to the owning dialog's
 * activity handler, so the timeout is handled on that handler's thread.
 */
package com.mt.mttt.share;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimeoutTask extends TimerTask {

	final UploadProgressDialog owner;
	final QzoneShareActivity activity;

	ProgressTimeoutTask(UploadProgressDialog progressDialog,
			QzoneShareActivity activity) {
		this.owner = progressDialog;
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 4103;
		owner.activity.messageHandler.sendMessage(message);
	}

}
