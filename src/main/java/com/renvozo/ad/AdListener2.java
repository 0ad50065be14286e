package com.renvozo.ad;

public interface AdListener2 {
	void onAdLoaded(AdInfo adInfo);

	void onAdClosed();

	void onAdFailed(Exception e);

	void onAdError(int errorCode);

	void onAdShown();

	void onAdClicked(AdInfo adInfo);
}
