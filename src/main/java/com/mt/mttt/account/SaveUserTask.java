/*
 * Fetches the latest user info from the account service in the background. If it differs from the
 * shown user, it persists the new data and redisplays it on the UI thread. The fetched copy is
 * kept in activity.cachedUser, which AvatarDownloadThread also reads when message 4 starts an
 * avatar download.
 */
package com.mt.mttt.account;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

class SaveUserTask extends AsyncTask<Object, Object, Object> {
	final AccountShowInfoActivity activity;
	
	SaveUserTask(final AccountShowInfoActivity act) {
		activity = act;
	}
	
	protected Message fetchUser(Object... parqms) {
		// The fresh user copies only the current id and local avatar path, so the fetched data
		// fills in everything else.
		activity.cachedUser = new MTUser();
		activity.cachedUser.id = activity.currentUser.id;
		activity.cachedUser.avatarLocalPath = activity.currentUser.avatarLocalPath;
		String resultStr = activity.accountService.fetchUserInfo(activity.cachedUser);
		Message msg = new Message();
		
		if ("success".equals(resultStr)) {
			// A download is requested when the avatar URL has changed or no local avatar path is
			// recorded.
			if (!activity.cachedUser.avatar.equals(activity.currentUser.avatar)
					|| TextUtils.isEmpty(activity.currentUser.avatarLocalPath)) {//头像已改变
				activity.handler.sendEmptyMessage(4);
			}
			// msg.what stays 0 when nothing has changed, and onPostExecute then does nothing.
			// onPostExecute also ignores the failure text sent with what 2.
			if (!activity.cachedUser.equals(activity.currentUser)) {
				msg.what = 1;
			}
		} else {
			msg.what = 2;
			msg.obj = resultStr;
		}
		return msg;
	}
	
	@Override
	protected Object doInBackground(Object... parqms) {
		return fetchUser(parqms);
	}

	@Override
	protected void onPostExecute(Object object) {
		Message msg =  (Message) object;
		switch (msg.what) {
		case 1:
			{
				activity.cachedUser.saveAllInfo2SP(activity.getApplicationContext());
				activity.currentUser = activity.cachedUser;
				activity.clonedUser = activity.currentUser.clone();
				activity.showUserInfo();
			}
			break;
		default:
			break;
		}
		
	}
}
