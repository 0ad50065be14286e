/*
 * Downloads the fetched user's avatar on a background thread into the material directory as
 * avatar.png. On success it makes that user the activity's current user and persists the local
 * path, then hands the UI refresh back as message 3 on the activity's handler.
 */
package com.mt.mttt.account;

import com.mt.mttt.app.AppEnvironment;

class AvatarDownloadThread extends Thread {
	final AccountInfoHandler handler;
	
	AvatarDownloadThread(final AccountInfoHandler hand) {
		handler = hand;
	}
	
	@Override
	public void run() {
		super.run();
		String avatarFullPath = handler.activity.accountService
				.downloadAvatarFromUrl(handler.activity.cachedUser, AppEnvironment.getMaterialDir() + "/", "avatar.png");
		// A null path means the download failed; the current user is then left untouched and no
		// message is sent.
		if (avatarFullPath != null) {
			handler.activity.currentUser = handler.activity.cachedUser;
			handler.activity.currentUser.avatarLocalPath = avatarFullPath;
			handler.activity.currentUser.saveAvatarLocalPath2SP(handler.activity.getApplicationContext());
			handler.activity.handler.sendEmptyMessage(3);
		}
	}
}
