package com.renvozo.ad;

public interface AdShareListener {
    void onShareSuccess(AdInfo info, String platformName);
    void onShareFailure(AdInfo info, String platformName);
}
