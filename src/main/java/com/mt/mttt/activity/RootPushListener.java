/*
 * Reacts to push results for RootActivity: ready notices and forced updates run on the UI thread
 * through RootPushShowRunnable and RootPushUpdateRunnable, a found update sets the new-version
 * flags and badge, and no push leads to the recommendation dialog unless receivers were
 * unregistered.
 */
package com.mt.mttt.activity;

import com.renvozo.push.PushData;
import com.renvozo.push.PushListener;
import com.renvozo.push.PushManager;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.util.AppPreferences;

import org.json.JSONObject;

class RootPushListener implements PushListener {
    
    final RootActivity activity;

    RootPushListener(RootActivity activity) {
        this.activity = activity;
    }

    /**
     * @see com.renvozo.push.PushListener#onRawJson(java.lang.String)
     */
    @Override
    public void onRawJson(String arg0) {

    }

    /**
     * @see com.renvozo.push.PushListener#onPushReady(com.renvozo.push.PushData)
     */
    @Override
    public void onPushReady(final PushData pushMessage) {
        activity.runOnUiThread(new RootPushShowRunnable(this, pushMessage));
    }

    /**
     * @see com.renvozo.push.PushListener#onForceUpdate(com.renvozo.push.PushData)
     */
    @Override
    public void onForceUpdate(final PushData pushData) {
        
        // With update checks disabled in the app's resources, both update callbacks return without
        // saving the push time or setting flags.
        if (!AppConfig.isNeedCheckUpdate(activity.getResources())) {
            return;
        }
        
       activity.runOnUiThread(new RootPushUpdateRunnable(this, pushData));
    }

    /**
     * @see com.renvozo.push.PushListener#onUpdateFound(com.renvozo.push.PushData)
     */
    @Override
    public void onUpdateFound(final PushData pushData) {
        if (!AppConfig.isNeedCheckUpdate(activity.getResources())) {
            return;
        }
        
        // Done directly rather than through runOnUiThread; sendEmptyMessage queues 108 for the
        // handler's own thread, where RootHandler shows the badge.
        PushManager.saveLastPushTime(activity.getApplicationContext());
        AppPreferences.getInstance().setHasNewVersion(true);
        AppPreferences.getInstance().setShowNew(true);
        activity.messageHandler.sendEmptyMessage(108);
    }

    /**
     * @see com.renvozo.push.PushListener#onNoPush()
     */
    @Override
    public void onNoPush() {
        // Once receiverUnregistered is set, no dialog is posted.
        if(activity.receiverUnregistered){
            return;
        }
        activity.runOnUiThread(new RootPromptRunnable(this));
    }
    
    /**
     * @see com.renvozo.push.PushListener#onShareDataReceived(org.json.JSONObject)
     */
    @Override
    public void onShareDataReceived(final JSONObject jsonObj) {
        
    }
}
