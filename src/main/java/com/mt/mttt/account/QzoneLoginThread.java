/*
 * Reads the serialized ShareInfo from the "user" bundle of a login result on its own thread, then
 * hands it to activity.handleAuthResult with "Qzone" and "qq" on that same thread.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.os.Bundle;

import com.mt.mttt.share.data.ShareInfo;

class QzoneLoginThread extends Thread {
	final ChooseLoginActivity activity;
	final Intent intent;

	QzoneLoginThread(ChooseLoginActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		super.run();
		Bundle bunble = intent.getBundleExtra("user");
		ShareInfo authUser = null;
		// A missing bundle leaves authUser null, and the null is still passed on.
		if (bunble != null) {
			authUser = (ShareInfo) bunble.getSerializable("user");
		}
		activity.handleAuthResult(authUser, "Qzone", "qq");
	}
}
