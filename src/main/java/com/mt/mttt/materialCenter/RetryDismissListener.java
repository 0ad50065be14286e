/*
 * Button handler for the download-failure dialog. It keeps a reference to the handler, but
 * clicking only dismisses the dialog.
 */
package com.mt.mttt.materialCenter;

import android.content.DialogInterface;

class RetryDismissListener implements DialogInterface.OnClickListener {
	
	final DownloadStatusHandler handler;

	RetryDismissListener(DownloadStatusHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
