/*
 * Handles main-thread messages for AtFriendsActivity's friend list, reading and writing the
 * activity's fields directly. Code 1 picks an adapter for the current results, code 2 starts a
 * FriendsLoader on a new thread, and code 3 reattaches the activity's existing friendsAdapter. The
 * fields each case uses must be set before its message arrives.
 */
package com.mt.mttt.share;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

class AtFriendsHandler extends Handler {

	final AtFriendsActivity activity;

	AtFriendsHandler(AtFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("test", "handle atTest = " + activity.lastSearch
					+ " keyTest = " + activity.lastKeyword);
			// The == compares object references, not string contents; when lastSearch and
			// lastKeyword are different objects, nothing changes on screen and the mismatch is
			// only logged.
			if (activity.lastSearch == activity.lastKeyword) {
				if (activity.displayNames == null) {
					Logger.log("test", "friends == null ~~~~~~~~~~~");
					activity.friendsAdapter = new ArrayAdapter<String>(
							activity, R.layout.share_at_listview,
							activity.friendNames);
					activity.friendsList.setAdapter(activity.friendsAdapter);
				} else if (activity.displayNames.length > 0) {
					Logger.log("test", "friends.length>0 ~~~~~~~~~~~");
					activity.friendsList.setAdapter(new AtFriendsAdapter(
							activity, activity));
				} else {
					Logger.log("test", "friends.length=0 ~~~~~~~~~~~");
					activity.friendsAdapter = new ArrayAdapter<String>(
							activity, R.layout.share_at_listview,
							activity.friendNames);
					activity.friendsList.setAdapter(activity.friendsAdapter);
					ToastUtils.show(activity.resources
							.getString(R.string.share_nosuchFollowing));
				}
			} else {
				Logger.log("test", "atTest !!!!!!!!= keyTest");
			}
			break;
		case 2:
			// 开一个新线程，调用后台异步任务
			Thread t = new Thread(new FriendsLoader(activity));
			t.start();
			break;
		case 3:
			activity.friendsList.setAdapter(activity.friendsAdapter);
			break;
		}
		super.handleMessage(msg);
	}
}
