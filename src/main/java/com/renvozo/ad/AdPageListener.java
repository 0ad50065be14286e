/*
 * Callbacks for ad flips (direction 1 forward, 0 back, as AdGestureListener sends them) and taps.
 */
package com.renvozo.ad;

public interface AdPageListener {
	void onPageChanged(AdInfo prevAdInfo, AdInfo currentAdInfo, int direction);
	void onAdFirstTapped(AdInfo adInfo);
	void onAdTapped(int index, AdInfo adInfo);
}
