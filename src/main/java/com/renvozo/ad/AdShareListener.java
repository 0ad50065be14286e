/*
 * Callbacks for an ad that starts a download or opens a URL outside the app, each given the ad and
 * the URL.
 */
package com.renvozo.ad;

public interface AdShareListener {
    void onDownloadStarted(AdInfo info, String url);
    void onOpenExternalUrl(AdInfo info, String url);
}
