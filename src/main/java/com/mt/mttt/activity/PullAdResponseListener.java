/*
 * Ad callback that saves the returned index response in the ad library's static store, then starts
 * an asynchronous ad load only if the activity's ad manager reports index data.
 */
package com.mt.mttt.activity;

import com.renvozo.ad.AdData;
import com.renvozo.ad.AdListener;
import com.mt.mttt.util.Logger;

class PullAdResponseListener implements AdListener{
	final RootActivity activity;
	PullAdResponseListener(RootActivity act){
		activity = act;
	}
	
	@Override
	public void onAdResult(int adFormat, AdData pullAdData) {
		Logger.log("mtAd", "RootActivity PullAdData.setPullAdListener onResponse");
		com.renvozo.ad.AdManager.saveIndexResponse(pullAdData);
		if (activity.adManager.hasIndexData()) {
            activity.adManager.loadAdsAsync(true);
        }
		
	}
}
