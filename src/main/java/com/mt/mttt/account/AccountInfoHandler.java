/*
 * Handles status messages for the account info screen, choosing the action by msg.what: it toasts
 * error text, starts the avatar download, refreshes the avatar once it is saved, or announces a
 * finished bind. SaveUserTask, AvatarDownloadThread and QqBindTask send these messages, so their
 * UI effects run on this handler's looper rather than on the sender's thread.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class AccountInfoHandler extends Handler {
	final AccountShowInfoActivity activity;
	
	AccountInfoHandler(final AccountShowInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 258:
			// "" + msg.obj turns a null status into the text "null" instead of failing.
			ToastUtils.show("" + msg.obj);
			break;
		case 4:
			new AvatarDownloadThread(this).start();
			break;
		case 3:
			activity.imgHeadPortrait.setFocusable(true);
			activity.imgHeadPortrait.setClickable(true);
			// clonedUser is refreshed from currentUser, which AvatarDownloadThread has just
			// replaced with the fetched user.
			activity.clonedUser = activity.currentUser.clone();
			activity.loadHeadPortrait();
			break;
		case 18:
        {
            ToastUtils.show(activity.getResources().getString(R.string.bind_success));
            Intent intent = new Intent();
            // BindResultReceiver listens for this action and reloads the bind fields from
            // preferences.
            intent.setAction(WeiboBindListener.actionCompleteBind);
            activity.sendBroadcast(intent);
        }
			break;
		default:
			break;
		}
	}
}
