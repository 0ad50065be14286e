/*
 * Keeps a single saved ad on external storage and serves its per-platform share texts. The ad is
 * read from disk on first use and then held in static fields. Those fields are shared across the
 * process and are reset by saveAd and clearSavedAd.
 */
package com.renvozo.ad;

import android.os.Environment;

public class AdCache {
    static AdInfo savedAd;
    static AdWrapper savedShareText;
    static String PREFS_NAME = "ad_sp_name";
    /**
     * This path sits on external storage, so reads and writes depend on that storage being mounted
     * and accessible.
     */
    static String SAVED_AD_PATH = Environment.getExternalStorageDirectory()
            + "/MTXX/.temp/savedAdInfo.seri";

    public static AdInfo getSavedAd() {
        if (savedAd == null) {
            // If loading yields null, savedAd stays null and the next call tries the file again.
            savedAd = (AdInfo) AdUtils.loadObject(SAVED_AD_PATH);
        }

        return savedAd;
    }

    public static String getShareText(SharePlatform sp) {

        String shareText = null;
        // The share text is copied from the saved ad's extraInfo once. saveAd nulls it so the next
        // call takes it from the new ad.
        if (savedShareText == null) {
            if(getSavedAd() != null){
                savedShareText = getSavedAd().extraInfo;
            }

            // This is reached when there is no saved ad or the ad has no share text, and it
            // returns null.
            if (savedShareText == null) {
                return shareText;
            }
        }

        // Each platform reads the AdWrapper field that parseAd filled from the matching sharetext
        // key. SINA maps to adUrl, QZONE to adDesc, RENREN to adImage and TENCENT to adTitle.
        // WEIXIN falls through and gets null.
        if (sp == SharePlatform.SINA) {
            shareText = savedShareText.adUrl;
        } else if (sp == SharePlatform.QZONE) {
            shareText = savedShareText.adDesc;
        } else if (sp == SharePlatform.RENREN) {
            shareText = savedShareText.adImage;
        } else if (sp == SharePlatform.TENCENT) {
            shareText = savedShareText.adTitle;
        }

         return shareText;
    }

    public static void saveAd(AdInfo ad) {
       // The memory copy is replaced before the file is written, so getSavedAd returns the new ad
       // even if the write fails.
       savedAd = ad;
       savedShareText = null;
       AdUtils.saveObject(ad,SAVED_AD_PATH);
    }

    public static void clearSavedAd() {
       savedAd = null;
       savedShareText = null;
       AdUtils.deleteFile(SAVED_AD_PATH);
    }

}
