/*
 * Push listener for MtttActivity in which only onUpdateFound acts; every other callback is a
 * no-op.
 */
package com.mt.mttt.activity;

import com.renvozo.push.PushData;
import com.renvozo.push.PushListener;
import com.mt.mttt.util.AppPreferences;

import org.json.JSONObject;

class MtttPushListener implements PushListener {
    
    final MtttActivity activity;

    MtttPushListener(MtttActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRawJson(String arg0) {
    }

    @Override
    public void onPushReady(PushData arg0) {
    }

    @Override
    public void onForceUpdate(PushData arg0) {
    }

    @Override
    public void onUpdateFound(PushData arg0) {
        // Both flags are set together; RootHandler reads isShowNew and clears it when message 109
        // hides the update badge.
        AppPreferences.getInstance().setHasNewVersion(true);
        AppPreferences.getInstance().setShowNew(true);
    }

    @Override
    public void onNoPush() {
    }

    @Override
    public void onShareDataReceived(JSONObject obj) {
    }
}
