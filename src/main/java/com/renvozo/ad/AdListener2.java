/*
 * Callbacks for an ad's load, image or load failure, no-ad case, page change and click.
 */
package com.renvozo.ad;

public interface AdListener2 {
	void onAdLoaded(AdInfo adInfo);

	void onAdImageFailed();

	void onAdFailed(Exception e);

	void onAdPageChanged(int direction);

	void onNoAd();

	void onAdClicked(AdInfo adInfo);
}
