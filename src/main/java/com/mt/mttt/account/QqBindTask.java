/*
 * Binds a QQ login to the signed-in account. It reads the ShareInfo that the QQ login screen
 * returned in the intent, sends it as a BindInfo to UserAccountManager, and reports the result as
 * a message on the activity's handler.
 */
package com.mt.mttt.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mt.mttt.share.data.ShareInfo;
import com.mt.mttt.widget.ProgressTask;

class QqBindTask extends ProgressTask {
	final AccountShowInfoActivity activity;
	final Intent intent;
	
	QqBindTask(AccountShowInfoActivity act, Context context, boolean cancelable, String tip
			, Intent pIntent) {
		super(context, cancelable, tip);
		activity = act;
		intent = pIntent;
	}
	
	@Override
	public void doInBackground() {
		ShareInfo shareInfo = null;
		// The ShareInfo sits under the key "user" inside a bundle that is itself stored under
		// "user". If either is missing, the task ends without sending any message.
		Bundle extras = intent.getBundleExtra("user");
		if (extras != null) {
			shareInfo = (ShareInfo) extras.getSerializable("user");
		}
		if (shareInfo == null) {
			return;
		}
		BindInfo bindInfo = new BindInfo();
		bindInfo.clientId = UserAccountManager.getSavedUserId(activity.getApplicationContext());
		bindInfo.platform = "qq";
		bindInfo.accessToken = shareInfo.coverUrl;
		bindInfo.externalUid = shareInfo.albumName;
		bindInfo.externalName = shareInfo.albumId;
		String bindStatus = UserAccountManager.getInstance(activity.getApplicationContext())
				.bindExternalPlatform(bindInfo);
		Message msg = new Message();
		// Only the exact text "success" counts as bound; any other returned text is sent as
		// message 258 and shown as a toast.
		if ("success".equals(bindStatus)) {
			// A fresh MTUser only carries the values here: saveQQUser writes just qqId and qqName,
			// so other stored keys are untouched. Message 18 then triggers the bind broadcast.
			MTUser bindUser = new MTUser();
			bindUser.qqId = bindInfo.externalUid;
			bindUser.qqName = bindInfo.externalName;
			bindUser.saveQQUser(activity.getApplicationContext());
			msg.what = 18;
		} else {
			msg.what = 258;
			msg.obj = bindStatus;
		}
		activity.handler.sendMessage(msg);
	}
}
