/*
 * Runs on the looper of the thread that built the manager and applies the results of loads and
 * show requests to the manager's AdView and listener. Code 100 adds an ad view. Code 102 adds a
 * loaded ad or switches to it. Codes 103 to 106 map load failures to the matching listener
 * callbacks.
 */
package com.renvozo.ad;

import android.os.Handler;
import android.os.Message;

class AdMessageHandler extends Handler {
    final AdManager manager;

    AdMessageHandler(AdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                try {
                    AdInfo savedAd = (AdInfo) msg.obj;

                    // Failures here are only logged; the listener is not told.
                    manager.adView.addImageAdView(savedAd, true);

                } catch (Exception e) {
                    Logger.logException(e);
                }

                break;

            case 102:
                try {
                    AdInfo loadedAd = (AdInfo) msg.obj;
                    // A loaded ad is added as a new view only if the view lacks it and the view's
                    // child count is not allAds.size() + 1. With three ads and four children, the
                    // view instead switches to the ad.
                    if (!manager.adView.containsAd(loadedAd)
                            && manager.adView.getChildCount() != manager.allAds.size() + 1) {
                        manager.adView.addFilletAdView(loadedAd, true);

                        // arg2 == 1 comes from a load started with showNextOnLoad. pendingShowNext
                        // comes from onResume. Either one pages forward once, and the flag is then
                        // cleared.
                        if ((msg.arg2 == 1) || manager.pendingShowNext) {
                            manager.adView.showNext();
                            manager.pendingShowNext = false;
                        }
                    } else {
                        manager.adView.switchToAd(loadedAd);
                    }

                    if (manager.listener != null) {
                        manager.listener.onAdLoaded(loadedAd);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    // An empty message carries a null obj, so case 106 calls onAdFailed with null.
                    sendEmptyMessage(106);
                }

                break;

            case 103:
                if (manager.listener != null) {
                    manager.listener.onAdFailed((Exception) msg.obj);
                }

                break;

            case 105:
                if (manager.listener != null) {
                    manager.listener.onAdImageFailed();
                }

                break;

            case 104:
                if (manager.listener != null) {
                    manager.listener.onNoAd();
                }

                break;

            case 106:
                if (manager.listener != null) {
                    manager.listener.onAdFailed((Exception) msg.obj);
                }
                break;
        }
    }
}
