/*
 * A basic AdListener2 that logs each event and, for loaded and clicked ads, records statistics and
 * preloads the ad's primary or secondary URL. Failure callbacks only log, or do nothing.
 */
package com.renvozo.ad;

import android.content.Context;

public class DefaultAdReceiver implements AdListener2 {
    Context context = null;

    public DefaultAdReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onAdPageChanged(int direction) {
        Logger.logMessage("mtAd", "AdReceiveListener onSlideAd");
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        Logger.logMessage("mtAd", "AdReceiveListener onSuccess ad=" + (adInfo == null ? "" : adInfo.adId));
        // The show is recorded before the primary URL is preloaded; both use the stored context.
        AdStatistics.logShow(this.context, adInfo);
        AdStatistics.preloadPrimaryUrl(this.context, adInfo);
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        Logger.logMessage("mtAd", "AdReceiveListener onClickAd");
        // This runs from AdActionListener.onAdTapped before the tapped ad is opened.
        AdStatistics.logEnter(context, adInfo);
        AdStatistics.preloadSecondaryUrl(context, adInfo);
    }

    @Override
    public void onAdFailed(Exception e) {
    }

    @Override
    public void onAdImageFailed() {
        Logger.logMessage("mtAd", "AdReceiveListener onFailed");
    }

    @Override
    public void onNoAd() {
        Logger.logMessage("mtAd", "AdReceiveListener onhasntNewAd");
    }
}
