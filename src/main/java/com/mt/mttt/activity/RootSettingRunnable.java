/*
 * Shows an update notice built from an UpdateInfo via UpdateManager.getWillShowPushData, then sets
 * the new-version flags and queues 108 so RootHandler shows the update badge.
 */
package com.mt.mttt.activity;

import com.renvozo.push.PushData;
import com.mt.mttt.setting.UpdateInfo;
import com.mt.mttt.setting.UpdateManager;
import com.mt.mttt.util.AppPreferences;

class RootSettingRunnable implements Runnable {
    
    final UpdateInfo updateInfo;
    
    final RootActivity activity;

    RootSettingRunnable(RootActivity activity, UpdateInfo updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        PushData pushData = UpdateManager
                .getWillShowPushData(updateInfo);
        // Unlike RootPushUpdateRunnable, the notice is shown before the flags are set, and no push
        // time is saved.
        activity.showPushNotice(pushData);
        
        AppPreferences.getInstance().setHasNewVersion(true);
        AppPreferences.getInstance().setShowNew(true);
        activity.messageHandler.sendEmptyMessage(108);
    }
}
