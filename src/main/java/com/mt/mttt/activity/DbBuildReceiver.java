/*
 * Forwards a broadcast to AddBgPicActivity. When the intent's action matches the db-build action
 * (compared ignoring case), it sends empty message 1 to the activity's handler, which then does
 * the work on its own thread.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mt.mttt.util.Logger;

class DbBuildReceiver extends BroadcastReceiver {

    final AddBgPicActivity activity;

    DbBuildReceiver(AddBgPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.mt.mttt.dbbuild.action")) {// 接受到广播信息
            Logger.info("接受到广播消息");
            activity.handler.sendEmptyMessage(1);
        }
    }
}
