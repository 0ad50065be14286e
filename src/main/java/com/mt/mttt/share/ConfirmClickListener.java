/*
 * Dialog click handler that asks QzoneShareActivity's messageHandler to process code 4098,
 * skipping the click while the activity's busy flag is set.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.os.Message;

import com.mt.mttt.util.Logger;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final QzoneShareActivity activity;

	ConfirmClickListener(QzoneShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		try {
			if (activity.busy)
				return;
			activity.busy = true;
			Message message = new Message();
			message.what = 4098;
			activity.messageHandler.sendMessage(message);
			// sendMessage only queues the message, so busy is cleared before code 4098 is actually
			// handled.
			activity.busy = false;
		} catch (Exception exception) {
			Logger.logException(exception);
		}

	}

}
