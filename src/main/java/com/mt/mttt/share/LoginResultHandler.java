/*
 * Finishes the login flow on the main thread. Message 1 carries the user-info result from
 * ScreenNameThread, and message 2 carries the album result from AlbumsThread. A failed step toasts
 * the error and finishes the activity. On success, the activity finishes at once when justLogin is
 * set; otherwise the album fetch starts, and its success opens RenrenShareActivity with the
 * picture path forwarded from the current intent.
 */
package com.mt.mttt.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.share.data.ShareBase;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

class LoginResultHandler extends Handler {

	final LoginWebViewClient client;

	LoginResultHandler(LoginWebViewClient client) {
		this.client = client;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			// Each result is compared with ShareBase.SUCCESS, and any other string is appended to
			// the failure toast.
			String result = message.obj.toString();
			Logger.log(client.activity.platformName, "\t getScreenName result= " + result
					+ " mJustLogin=" + client.activity.justLogin);
			if (!result.equals(ShareBase.SUCCESS)) {
				client.dismissLoadingDialog();
				ToastUtils.showLong(client.activity.resources
						.getString(R.string.share_loginFailed) + result);
				client.activity.finish();
			} else if (client.activity.justLogin) {
				client.dismissLoadingDialog();
				ToastUtils.showLong(client.activity.resources
						.getString(R.string.share_loginSuccess));
				client.activity.finish();
			} else {
				// albumsThread is a single Thread object, and Java allows start on it only once.
				client.albumsThread.start();
			}
			break;
		case 2:
			String get_albums = message.obj.toString();
			Logger.log(client.activity.platformName, "\t getAlbums result= " + get_albums);
			client.dismissLoadingDialog();
			if (get_albums.equals(ShareBase.SUCCESS)) {
				ToastUtils.showLong(client.activity.resources
						.getString(R.string.share_loginSuccess));
				Intent intent = new Intent(client.activity,
						RenrenShareActivity.class);
				intent.putExtra(ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA,
						client.activity.getIntent().getStringExtra(
								ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA));
				client.activity.startActivity(intent);
			} else {
				ToastUtils.showLong(client.activity.resources
						.getString(R.string.share_loginFailed) + get_albums);
			}
			client.activity.finish();
			break;
		}
	}

}
