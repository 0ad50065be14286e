/*
 * Keeps the recommendation from the last ad reply in static fields for other screens to read.
 */
package com.renvozo.ad;

import android.text.TextUtils;

import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.BaseApplication;

public class AdRecommendHolder {
    public static String recommendTitle;
    public static String recommendAppId;
    public static String recommendUrl;

    /**
     * A null ad or a null recommend leaves the previous values in place.
     */
    public static void setRecommend(AdData ad){
        if(ad != null && ad.recommend != null){
            recommendTitle = ad.recommend.title;
            recommendAppId = ad.recommend.appid;
            recommendUrl = ad.recommend.url;
        }
    }

    /**
     * True only when the app config enables it and a URL is stored.
     */
    public static boolean hasRecommend(){
    	return AppConfig.isNeedHomepageAdSecondChannel(BaseApplication.getInstance().getResources()) && !TextUtils.isEmpty(recommendUrl);
    }
}
