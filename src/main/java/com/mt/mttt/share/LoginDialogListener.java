/*
 * Dialog button handler on the share screen: when shareManager reports needsReauth, it opens
 * TencentLoginActivity with the saved image path and finishes the share activity.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.Logger;

class LoginDialogListener implements android.content.DialogInterface.OnClickListener {

	final TencentShareActivity activity;

	LoginDialogListener(TencentShareActivity paramTencentShareActivity) {
		this.activity = paramTencentShareActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// sending guards the click. It is set before the work and cleared after it, so a click
			// arriving while it is true returns at once.
			if (this.activity.sending) {
				return;
			}
			this.activity.sending = true;
			dialog.dismiss();
			// Without needsReauth the click only dismisses the dialog.
			if (this.activity.shareManager.needsReauth) {
				Intent localIntent = new Intent(this.activity,
						TencentLoginActivity.class);
				// Passes the saved image path to the login screen under ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA.
				localIntent.putExtra(ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA,
						AppEnvironment.getSavedPath());
				this.activity.startActivity(localIntent);
				this.activity.finish();
			}
			this.activity.sending = false;
		} catch (Exception localException) {
			Logger.logException(localException);
		}
	}

}
