/*
 * Turns taps on a shown ad into app actions for the AdManager that created it. A page change is
 * passed to the manager's listener as the page state. A tap notifies the listener first and
 * records the ad once in the manager's clicked list, which lowers its future draw weight. It then
 * opens the ad according to its type: in an in-app web page, in an outside viewer, or as an
 * activity class.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvozo.net.NetworkUtils;

class AdActionListener implements AdPageListener {
    final AdManager adManager;

    AdActionListener(AdManager manager) {
        super();
        adManager = manager;
    }

    @Override
    public void onPageChanged(AdInfo last, AdInfo current, int state) {
        // Only the state is passed on; the two AdInfo arguments are not used.
        adManager.listener.onAdPageChanged(state);
    }

    @Override
    public void onAdFirstTapped(AdInfo adInfo) {
    }

    @Override
    public void onAdTapped(int action, AdInfo adInfo) {
        // The listener is optional here and is set by AdManager.setAdListener.
        if (adManager.listener != null) {
            adManager.listener.onAdClicked(adInfo);
        }
        // The contains check keeps each ad in the list at most once, however often it is tapped.
        // pickRandomAd uses membership in this list to choose between each ad's normal weight and
        // its after-show weight.
        if (!adManager.clickedAds.contains(adInfo)) {
            adManager.clickedAds.add(adInfo);
        }

        // Type 1 and type 2 come from the JSON action field parsed in AdManager.parseAd. Type 3 is
        // not set there.
        if (adInfo.type == 1) {

            if (adInfo.htmlUrl == null || adInfo.htmlUrl.equalsIgnoreCase("")) {
                return;
            }
            int statusCode = NetworkUtils.getNetworkStatus(adManager.context);
            // The error dialog appears only when the status is neither 1 nor -5 and the link is a
            // network URL. A local link, or either of those two statuses, opens the web page
            // instead. The cast requires the manager's context to be an Activity.
            if (statusCode != 1 && statusCode != -5 && URLUtil.isNetworkUrl(adInfo.htmlUrl)) {
                NetworkUtils.showNetworkErrorDialogNoFinish((Activity) adManager.context, statusCode);
            } else {
                Intent intent = new Intent(adManager.context, AdWebviewActivity.class);
                Bundle bundle = new Bundle();
                // AdWebviewActivity gets the whole ad under the key "mtAd", so AdInfo must remain
                // Serializable.
                bundle.putSerializable("mtAd", adInfo);
                intent.putExtras(bundle);
                adManager.context.startActivity(intent);
            }
        } else if (adInfo.type == 2) {
            if (adInfo.htmlUrl == null || adInfo.htmlUrl.equalsIgnoreCase("")) {
                return;
            }
            // ACTION_VIEW passes the link to any app that handles it, usually a browser.
            Uri uri = Uri.parse(adInfo.htmlUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            adManager.context.startActivity(intent);
        } else if (adInfo.type == 3) {
            if (!TextUtils.isEmpty(adInfo.packageName)) {
                Intent intent = new Intent();
                // packageName is used as a class name inside the app's own package, so it must
                // name a fully qualified activity class.
                intent.setClassName(adManager.context, adInfo.packageName);
                adManager.context.startActivity(intent);
            }
        }
    }
}
