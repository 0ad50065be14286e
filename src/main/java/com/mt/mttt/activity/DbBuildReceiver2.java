/*
 * Broadcast receiver that, for the database-build action matched case-insensitively, sends empty
 * message 1 to the frame activity's handler; every other action is ignored.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mt.mttt.util.Logger;

class DbBuildReceiver2 extends BroadcastReceiver{
	final AddFrameActivity activity;
	DbBuildReceiver2(AddFrameActivity act){
		activity = act;
	}
	
  	public void onReceive(Context context, Intent intent) {
        String msg = intent.getAction();
        if (msg.equalsIgnoreCase("com.mt.mttt.dbbuild.action")) {
            Logger.info("接受到广播消息");
            activity.handler.sendEmptyMessage(1);
        }
    }
}
