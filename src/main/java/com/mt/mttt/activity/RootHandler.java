/*
 * Updates RootActivity's badges and ad slot on the handler's thread, keyed by message code; 108 to
 * 110 show or hide the update badge softTipImage, and 105 syncs the new-material tip with
 * AppPreferences.
 */
package com.mt.mttt.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;

class RootHandler extends Handler {
    
    final RootActivity activity;

    RootHandler(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 104:
                Logger.log("update", "MSG_UPDATE_NEW");
                activity.softTipImage.setVisibility(View.VISIBLE);
                break;
            case 105:
                if (AppPreferences.getInstance().hasNewMaterial()) {
                    activity.materialCountTip.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the tip's layout space, unlike GONE.
                    activity.materialCountTip.setVisibility(View.INVISIBLE);
                }
                break;
            case 106:
                try {
                    // Called with a null bundle; failures are only logged so the handler keeps
                    // running.
                    activity.loadAd(activity.adContainer, null);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                break;
            case 108:
                if (activity.softTipImage.getVisibility() != View.VISIBLE) {
                    activity.softTipImage.setVisibility(View.VISIBLE);
                }
                break;
            case 109:
                if (activity.softTipImage.getVisibility() == View.VISIBLE) {
                    activity.softTipImage.setVisibility(View.GONE);
                    // With showNew cleared, a later 110 hides the badge even after 108 has shown
                    // it again.
                    AppPreferences.getInstance().setShowNew(false);
                }
                break;
            case 110:
                // Hides only while showNew is false; with it true, as the update paths set it, the
                // badge stays.
                if (activity.softTipImage.getVisibility() == View.VISIBLE
                        && !AppPreferences.getInstance().isShowNew()) {
                    activity.softTipImage.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
