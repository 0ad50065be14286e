/*
 * Handles the ad configuration reply: applies start control, parses the body into AdData with
 * Gson, notifies AdLoader's listener, then updates the recommendation, the index cache and the
 * startup ad.
 */
package com.renvozo.ad;

import com.google.gson.Gson;
import com.renvozo.net.request.NetCallback;

import org.json.JSONObject;

final class AdResponseCallback extends NetCallback<String> {
	final boolean isTest;

	AdResponseCallback(boolean test) {
		super();
		isTest = test;
	}

	@Override
	public void onResponse(int statusCode, String responseText) {
		try {
			AdData ad = null;
			try {
				JSONObject response = new JSONObject(responseText);
				AdLoader.applyStartControl(response);
			} catch (Exception e) {
				// A parse failure is fatal only on a 200 reply, where the outer catch skips every
				// step below; other codes go on with result 0 and a null ad.
				if (statusCode == 200) {
					throw e;
				}
				Logger.logException(e);
			}
			int result = 0;
			if (statusCode == 200) {
				result = 1;
				ad = new Gson().fromJson(responseText, AdData.class);
				ad.responseText = responseText;
				Logger.logMessage("mtAd", "" + ad);
			}
			Logger.logMessage("mtAd", "mListener=" + AdLoader.listener);
			if (AdLoader.listener != null) {
				AdLoader.listener.onAdResult(result, ad);
			}
			AdRecommendHolder.setRecommend(ad);
			AdManager.saveIndexResponse(ad);
			try {
				StartupAdManager.prepareStartupAd(ad, isTest);
			} catch (Exception e) {
				Logger.logException(e);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

	}
}
