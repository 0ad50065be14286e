/*
 * Listens for the "com.mt.mttt.dbbuild.action" broadcast, matching the action case-insensitively,
 * and sends message 1 to activity.handler. The handler then reselects tab mapId and dismisses the
 * progress dialog; broadcasts with any other action are ignored.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mt.mttt.util.Logger;

class AddTrinketReceiver extends BroadcastReceiver
{    
    final AddTrinketActivity activity;
    
    
    AddTrinketReceiver(AddTrinketActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, android.content.Intent intent)
    {
        if(intent.getAction().equalsIgnoreCase("com.mt.mttt.dbbuild.action"))
        {
            Logger.info("接受到广播消息");
          activity.handler.sendEmptyMessage(1);
        }
    }
}
