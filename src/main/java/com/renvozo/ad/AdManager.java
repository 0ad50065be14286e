/*
 * Builds and rotates a set of weighted ads for an AdView. A static index response saved by
 * saveIndexResponse is parsed into ads on first use. The ads are filtered by app version and
 * channel and, if the index has a positive area flag, joined by a regional list fetched over the
 * network. Each load draws one ad by weight on an AdLoadThread, makes sure its image is in the
 * cache directory, and posts the result to AdMessageHandler, which changes the view on the
 * handler's thread. The full list, the clicked list and the view's ads survive an activity restart
 * through saveState and restoreState.
 */
package com.renvozo.ad;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvozo.net.HttpManager;
import com.renvozo.net.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    public static String LOG_TAG = "mtAd";
    public static String KEY_CURRENT_INDEX = "currentIndex";
    public static String KEY_ADS_FROM_VIEW = "adFromView";
    public static String KEY_ALL_ADS = "adAll";
    public static String KEY_CLICKED_ADS = "adClicked";

    /**
     * This is static, so one saved index response is shared by every AdManager in the process.
     */
    private static JSONObject indexJson = null;
    private String configUrl = null;
    private String indexUrl = null;
    /**
     * This caches the regional list after the first successful fetch. It stays null, and is
     * fetched again on the next call, if the fetch or the parse fails.
     */
    private JSONArray infoArray = null;
    /**
     * allAds is filled once, when empty. clickedAds holds ads tapped since the last weight reset
     * and changes their weight in pickRandomAd.
     */
    ArrayList<AdInfo> allAds = new ArrayList<AdInfo>();
    ArrayList<AdInfo> clickedAds = new ArrayList<AdInfo>();
    Context context;
    AdView adView;
    String cacheDir;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so this manager must
     * be built on a thread with a looper, usually the main thread.
     */
    Handler messageHandler = new AdMessageHandler(this);
    AdListener2 listener = null;
    /**
     * isLoading is set by AdLoadThread and cleared in onResume. pendingShowNext, set in onResume,
     * asks the next loaded ad to page the view forward.
     */
    boolean isLoading;
    boolean pendingShowNext = false;

    public AdManager(AdManager2 builder) {
        this.configUrl = builder.getConfigUrl();
        this.indexUrl = builder.getAreaUrl();
        this.cacheDir = builder.getCacheDir();
        this.adView = builder.getAdView();
        this.context = builder.getContext();
        // The tap listener is set through a class-level AdView call, not on this manager's adView
        // field.
        AdView.setAdViewListener(new AdActionListener(this));
    }

    /**
     * This draws one ad with a chance proportional to its weight. Clicked ads use their after-show
     * weight and the rest use their normal weight. If those weights sum to zero or less, every ad
     * falls back to its normal weight and the clicked list is emptied. In that case the normal
     * weights must sum to more than zero, because Random.nextInt needs a positive bound.
     */
    private AdInfo pickRandomAd(ArrayList<AdInfo> adsList) throws AdListException {// 计算权重并抽取广告
        if (adsList == null || adsList.size() < 1) {
            throw new AdListException(this, "adsList == null || adsList.size() < 1");
        }

        int totalWeight = 0;
        int totalWeight2 = 0;
        int[] weightArray1 = new int[adsList.size()];
        int[] weightArray2 = new int[adsList.size()];
        for (int i = 0; i < adsList.size(); i++) {
            AdInfo adInfo = adsList.get(i);
            boolean isClicked = clickedAds.contains(adInfo);
            totalWeight2 += adInfo.getWeight(isClicked);
            totalWeight += adInfo.getWeight(false);
            weightArray2[i] = adInfo.getWeight(isClicked);
            weightArray1[i] = adInfo.getWeight(false);
            Logger.logMessage(LOG_TAG, "ad " + adInfo.adId + " getWeight(" + isClicked + ")=" + adInfo.getWeight(isClicked) + " weight=" + adInfo.defaultValue  + " weightAfterShow=" + adInfo.alternateValue);
        }

        int[] weightArray;

        if (totalWeight2 <= 0) {// 点击过的广告位权重加起来为0了，重置权重
            weightArray = weightArray1;
            clickedAds.clear();
        } else {
            totalWeight = totalWeight2;
            weightArray = weightArray2;
        }

        Random rand = new Random();
        // randomNum falls in the range 0 to totalWeight - 1, and the walk below picks the first ad
        // whose running weight sum is greater than it. For weights 3, 0 and 5, a value from 0 to 2
        // picks the first ad and 3 to 7 picks the third. An ad with weight 0 is never picked.
        int randomNum = rand.nextInt(totalWeight);
        int adListSize = adsList.size();
        Logger.logMessage(LOG_TAG, "randomNum=" + randomNum + " totalWeight=" + totalWeight + " adsList.size()=" + adListSize);

        int offset = 0;
        for (int i = 0; i < adListSize; i++) {
            offset += weightArray[i];
            if (randomNum < offset) {
                return adsList.get(i);
            }
        }
        return null;
    }
    /**
     * This fills ad.sourceTag with a local image path. A readable cached file is used as it is;
     * otherwise the image is downloaded to that path. Either kind of failure throws
     * AdImageException, which AdLoadThread reports as 105.
     */
    private AdInfo loadAdImage(AdInfo ad) throws AdImageException {
        String fileUrl = ad.imageUrl;
        String fileName = URLUtil.guessFileName(fileUrl, null, null);
        if (!TextUtils.isEmpty(fileName)) {
            // The extension is cut at the first dot. An image URL ending in banner.png is stored
            // as cacheDir + "banner".
            fileName = fileName.substring(0, fileName.indexOf("."));
        }

        // No separator is inserted, so cacheDir must end with one.
        String filePath = cacheDir + fileName;

        Logger.logLongMessage(LOG_TAG, "MTAdClient getNextAd loadAdImg " + filePath);

        File file = new File(filePath);
        if (file != null && file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding only the bounds checks that the cached file is a decodable image
                // without loading its pixels. A broken or partial file is downloaded again.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                if (options.outWidth>0 && options.outHeight>0) {
                   ad.sourceTag = filePath;
                   return ad;
                }
        }

        if (TextUtils.isEmpty(fileUrl))
        {
           throw new AdImageException(this, "fileUrl is empty");
        }
        String result = HttpManager.getInstance().download(fileUrl, cacheDir + fileName);

        // HttpManager reports success with the literal string "success"; any other result counts
        // as a failed download.
        if (!"success".equals(result)) {
               throw new AdImageException(this, "load img failed");
        }

        ad.sourceTag = filePath;
        return ad;
    }
    /**
     * This maps one ad JSON object to an AdInfo. The JSON field names differ from the AdInfo
     * fields: "type" becomes sortOrder, "version" becomes description, and "weight" and
     * "aftershowweight" become the two weights. The getInt and getString calls throw JSONException
     * when a required key is missing.
     */
    private AdInfo parseAd(JSONObject adJson) throws JSONException {// 解析一个广告
            if (adJson == null) {
                return null;
            }

            AdInfo ad = new AdInfo();
            ad.adId = adJson.getInt("id");
            ad.sortOrder = adJson.getInt("type");
            ad.title = adJson.getString("title");
            ad.description = adJson.getString("version");
            // Only action 1 (in-app page) and action 2 (outside browser) set a type. Any other
            // value leaves the AdInfo default.
            if (adJson.has("action")) {
                int action = adJson.getInt("action");
                if (action == 1) {
                    ad.type = 1;// 应用内网页打开
                } else if (action == 2) {
                    ad.type = 2;// 外部浏览器打开
                }
            }
            ad.imageUrl = adJson.getString("imgurl");
            ad.htmlUrl = adJson.getString("linkurl");

            ad.defaultValue = adJson.getInt("weight");
            ad.alternateValue = adJson.getInt("aftershowweight");
            ad.pageUrl = adJson.optString("block_show");
            ad.iconUrl = adJson.optString("block_click");
            ad.extraData = adJson.optString("ad_click");

            if (adJson.has("appid")) {
                ad.link = adJson.getString("appid");
            }

            // Function buttons, share texts and materials are parsed only when the JSON type,
            // stored in sortOrder, is 2.
            if (ad.sortOrder == 2) {
                if (adJson.has("function")) {
                    JSONArray functionsJson = adJson.getJSONArray("function");
                    if (functionsJson != null) {
                        ad.functionList = new ArrayList<AdButton>();
                        for (int i = 0; i < functionsJson.length(); i++) {
                            JSONObject object = functionsJson.getJSONObject(i);
                                if (object != null) {
                                            AdButton button = new AdButton(object.getInt("type"), object.getString("text"));

                                            ad.functionList.add(button);
                                }
                         }
                    }
                }

                if (adJson.has("sharetext")) {
                    JSONObject shareTextJson = adJson.getJSONObject("sharetext");
                    if (shareTextJson != null) {
                        // The share text keys are copied into the AdWrapper fields that
                        // AdCache.getShareText reads back per platform.
                        ad.extraInfo = new AdWrapper(Objects.requireNonNull(ad));
                        if (shareTextJson.has("sina")) {
                             ad.extraInfo.adUrl = shareTextJson.getString("sina");
                        }

                       if (shareTextJson.has("tencent")) {
                          ad.extraInfo.adTitle = shareTextJson.getString("tencent");
                       }
                       if (shareTextJson.has("qzone")) {
                            ad.extraInfo.adDesc = shareTextJson.getString("qzone");
                       }

                       if (shareTextJson.has("renren")) {
                            ad.extraInfo.adImage = shareTextJson.getString("renren");
                       }
                    }
                }

                if (adJson.has("material")) {
                    JSONArray materialsJson = adJson.getJSONArray("material");
                    if (materialsJson != null) {
                        ad.materials = new ArrayList<AdMaterial>();
                        for (int i = 0; i < materialsJson.length(); i++) {
                                                JSONObject object = materialsJson.getJSONObject(i);
                                                if (object != null) {
                                                        AdMaterial material = new AdMaterial(Objects.requireNonNull(ad), object.getString("id"),
                                                                        object.getString("zipUrl"));

                                                        material.name = object.getString("name");
                                                        material.thumbnailUrl = object.getString("thumbnailUrl");
                                                        material.topThumbnailUrl = object.getString("topThumbnailUrl");
                                                        material.previewUrl = object.getString("previewUrl");
                                                        material.zipSize = object.getInt("zipSize");
                                                        material.count = object.getInt("count");
                                                        material.task = object.getString("task");
                                                        material.compatible = object.getString("compatible");

                                                        ad.materials.add(material);
                                                }
                                        }
                                }
                        }
                }

            return ad;
    }

    /**
     * This returns one ad, drawn by weight, with its image ready in the cache. On first use it
     * builds the ad list. An empty list throws AdListException, a missing index throws
     * NetworkErrorException, and an image failure throws AdImageException.
     */
    synchronized final AdInfo getNextAd() throws NetworkErrorException, AdImageException, AdListException, JSONException
    {// 随机返回一个有效广告，如果本地没有获取则先获取之
        ArrayList<AdInfo> adsList = getAllAds();
        Logger.logMessage(LOG_TAG, "getAdsList() adsList.size() = " + adsList.size());

        AdInfo randomAd = pickRandomAd(adsList);
        Logger.logMessage(LOG_TAG, "randomAnAd get ad = " + randomAd);

        // pickRandomAd returns null only if the walk over the weights finds no ad, and that case
        // is turned into an exception here.
        if (randomAd == null) {
            throw new NullPointerException("random an empty ad");
        }

        return loadAdImage(randomAd);
    }
    /**
     * The check is true only when the index has an "area" value greater than zero. A non-integer
     * value is logged and treated as 0, so the result is false.
     */
    private boolean hasAreaFlag(JSONObject json)
    {
        Logger.logMessage(AdManager.LOG_TAG, "adJson.has(\"area\")=" + (json == null ? "false" : ("" + json.has("area"))));
        if (json != null && json.has("area")) {
                int area = 0;
                try {
                    area = json.getInt("area");
                } catch (JSONException e) {
                    Logger.logException(e);
                }
                if (area > 0) {
                    return true;
                }
            }
        return false;
    }
    /**
     * The list is built only while it is empty, so a list restored by restoreState or filled
     * earlier is returned unchanged.
     */
    private ArrayList<AdInfo> getAllAds() throws NetworkErrorException, JSONException
    {// 获取所有广告
        if (allAds == null) {
            throw new NullPointerException("mAllAdsList is null");
        }

        if (allAds.size() < 1) {// 如果广告列表为空，从json中解析并初始化之

                JSONObject adJson = getIndexJson();
                JSONArray adInfos = getInfoArray(adJson);
                addAdsFromArray(allAds, adInfos, false);
                // Regional ads are added only when the index has a positive area. They are the
                // only ads with enabled set to true.
                boolean hasAreaFlag = hasAreaFlag(adJson);
                if (hasAreaFlag) {
                        JSONArray adInfos2 = fetchInfoArray();
                        addAdsFromArray(allAds, adInfos2, true);
                }
        }
        return allAds;
    }
    /**
     * This throws NetworkErrorException until saveIndexResponse has stored an index object.
     * AdLoadThread reports that as message 106.
     */
    private JSONObject getIndexJson() throws NetworkErrorException
    {
        if (indexJson == null) {
            throw new NetworkErrorException("mAllAdsJson == null");
        }
        return indexJson;
    }
    /**
     * This posts the app type, system 1 and the app version code to the regional index URL. On
     * success it keeps json.index.info and returns it. On failure it returns null, and
     * addAdsFromArray then adds nothing.
     */
    private JSONArray fetchInfoArray()
    {
            if (infoArray == null) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("apptype", AdConstants.appType);
                        map.put("system", 1);
                        map.put("version", AdUtils.getVersionCode(context));
                        String rsp = HttpManager.getInstance().uploadForm(indexUrl, map);
                        if (JsonUtils.isValidJson(rsp)) {
                                try {
                                    JSONObject json = new JSONObject(rsp);
                                    infoArray = json.getJSONObject("index").getJSONArray("info");
                                } catch (JSONException e) {
                                    Logger.logException(e);
                                }
                        }
            }
            return infoArray;
    }
    private ArrayList<AdInfo> getViewAdList()
    {// 从广告控件中获取其拥有的广告列表
        return adView.getAdList();
    }
    private int getViewIndex()
    {// 获取当前广告控件展现的是第几个广告
        return adView.getCurrentIndex();
    }
    /**
     * This parses each entry of adInfos, filters it, and appends it to adList unless an equal ad
     * (by isSameAd) is already there. It returns the sum of the normal weights it added. Version
     * and channel filtering apply only to entries that have a "version" key. Rejected entries,
     * whether for version or channel, are skipped; only the version-rejected ones are also set to
     * null in adInfos itself.
     */
    public int addAdsFromArray(ArrayList<AdInfo> adList, JSONArray adInfos, boolean isRegionalAd) throws JSONException
    {// 将adInfos中返回的广告添加入adList，并返回增加的权重
            int addedWeight = 0;

            for (int i = 0; (adInfos != null) && (i < adInfos.length()); i++) {
                    JSONObject adObj = null;

                    try {
                            adObj = adInfos.getJSONObject(i);
                    } catch (JSONException e) {
                    }

                    // An entry that is not a JSON object gives null and is skipped without notice.
                    if (adObj != null) {
                            // 去掉不符合要求的版本或渠道的广告infos
                            if (adObj.has("version")) {
                                    boolean probablyObsolete = false;
                                    int releaseVersion = adObj.getInt("version");

                                    // A positive version is a minimum app version and a negative
                                    // version is the first app version that no longer shows the
                                    // ad. With app version 25, a value of 30 drops the ad. With
                                    // app version 30, a value of -30 drops it, because 30 >= 30. A
                                    // value of 0 applies no version limit.
                                    if (releaseVersion != 0) {
                                            int currentVersion = AdUtils.getVersionCode(context);
                                            // 正数为最低版本，负数为不再展示的版本
                                            if (releaseVersion > 0 && currentVersion < releaseVersion) {
                                                    probablyObsolete = true;
                                            } else if (releaseVersion < 0 && currentVersion >= Math.abs(releaseVersion)) {
                                                    probablyObsolete = true;
                                            }

                                            if (probablyObsolete) {
                                                try {
                                                    adInfos.put(i, null);
                                                } catch (JSONException e) {
                                                    Logger.logException(e);
                                                }
                                                continue;
                                            }
                                    }

                                    boolean toKeep = true;
                                    try {
                                            String channelName = AdUtils.getChannelName(context);
                                            // A "channels" list is a whitelist, and an empty one
                                            // keeps the ad. "disablechannels" is a blacklist and
                                            // is checked only when there is no whitelist.
                                            if (adObj.has("channels")) {
                                                    toKeep = false;

                                                    JSONArray channels = adObj.getJSONArray("channels");
                                                    if (channels == null || channels.length() <= 0) {
                                                            toKeep = true;
                                                    }

                                                    for (int j = 0; j < channels.length(); j++) {
                                                            if (channels.getString(j).equals(channelName)) {
                                                                    toKeep = true;
                                                                    break;
                                                            }
                                                    }

                                                    if (!toKeep) {
                                                            continue;
                                                    }
                                            } else if (adObj.has("disablechannels")) {
                                                    JSONArray channels = adObj.getJSONArray("disablechannels");

                                                    for (int j = 0; (channels != null) && (j < channels.length()); j++) {
                                                            if (channels.getString(j).equals(channelName)) {
                                                                    toKeep = false;
                                                                    break;
                                                            }
                                                    }

                                                    if (!toKeep) {
                                                            continue;
                                                    }
                                            }
                                    } catch (JSONException e) {
                                        Logger.logException(e);
                                    }
                            }

                            // 解析广告信息
                            AdInfo ad = parseAd(adObj);
                            // enabled marks the regional ads fetched through the area flag.
                            ad.enabled = isRegionalAd;

                            boolean shouldSkip = false;
                            for (AdInfo adInfo : adList) {
                                    if (adInfo.isSameAd(ad)) {
                                            shouldSkip = true;
                                            break;
                                    }
                            }

                            if (!shouldSkip) {
                                adList.add(ad);
                                // Only ads that were actually added count toward the returned
                                // weight.
                                addedWeight += ad.defaultValue;
                            }
                    }
            }

            return addedWeight;
    }
    /**
     * This returns null when the index is null, has no "info" key, or holds a value under "info"
     * that is not an array.
     */
    public JSONArray getInfoArray(JSONObject indexJson)
    {
            if (indexJson == null || !indexJson.has("info")) {
                    return null;
            }

            JSONArray adsInfoArray = null;
            try {
                adsInfoArray = indexJson.getJSONArray("info");
            } catch (JSONException e) {
                Logger.logException(e);
            }
            return adsInfoArray;
    }

    /**
     * This writes the view's current index, the view's ads, all ads and the clicked ads into the
     * bundle. Each ad goes under a key made of a prefix and its position, such as adAll0 and
     * adAll1. Nothing is saved when the view or the full list holds one ad or fewer.
     */
    public void saveState(Bundle outState)
    {
        ArrayList<AdInfo> adListOfViewAdapter = getViewAdList();
        if ((adListOfViewAdapter == null || adListOfViewAdapter.size() <= 1 || allAds.size() <= 1)) {
            return;
        }

        outState.putInt(KEY_CURRENT_INDEX, getViewIndex());

        for (int i = 0; i < adListOfViewAdapter.size(); i++) {
            outState.putSerializable(KEY_ADS_FROM_VIEW + i, adListOfViewAdapter.get(i));
        }

        for (int i = 0; i < allAds.size(); i++) {
            outState.putSerializable(KEY_ALL_ADS + i, allAds.get(i));
        }

        for (int i = 0; i < clickedAds.size(); i++) {
            outState.putSerializable(KEY_CLICKED_ADS + i, clickedAds.get(i));
        }
    }

    /**
     * This posts message 100, so the given ad's view is added on the handler's thread.
     */
    public void showAd(AdInfo ad)
    {
        Message message = new Message();
        message.what = 100;// 显示指定的广告
        message.obj = ad;
        messageHandler.sendMessage(message);
    }

    public void setAdListener(AdListener2 listener)
    {
        this.listener = listener;
    }
    /**
     * Each call starts a new thread, and getNextAd being synchronized is what orders overlapping
     * loads.
     */
    public void loadAdsAsync(boolean onLoadDisplay)
    {
        new AdLoadThread(this, onLoadDisplay).start();// 从网络下载图片（如果需要）并显示之
    }
    public boolean hasIndexData()
    {
        return indexJson != null && indexJson.length() > 0;
    }

    /**
     * If a load was flagged as running, the view's display is restored and the flag cleared.
     * pendingShowNext makes the next successful load page forward even when its thread was started
     * without showNextOnLoad.
     */
    public void onResume()
    {
        if (isLoading) {
            adView.restoreDisplay();
            isLoading = false;
        }
        pendingShowNext = true;
    }
    /**
     * This is true only if saveState wrote its data, because saveState writes the index and at
     * least the first view ad together.
     */
    public boolean hasSavedState(Bundle savedInstanceState)// 判断有没有被保存过的广告的指针等信息
    {
            return savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_INDEX) &&
                            savedInstanceState.containsKey(KEY_ADS_FROM_VIEW + 0);
    }
    /**
     * This rebuilds the view, allAds and clickedAds from the keys saveState wrote. Each list is
     * read index by index until the first missing key. Restored ads are appended to the current
     * lists. Whether it succeeds or fails, it ends by starting a load that pages forward.
     */
    public void restoreState(Bundle savedInstanceState)
    {
            Logger.logMessage(LOG_TAG, "executeFromSavedState");
            try {
                        adView.setCurrentIndex(savedInstanceState.getInt(KEY_CURRENT_INDEX));

                        // 从保存的信息恢复adlist
                        ArrayList<AdInfo> savedAdListFromView = new ArrayList<AdInfo>();
                        for (int i = 0; savedInstanceState.containsKey(KEY_ADS_FROM_VIEW + i); i++) {
                                    savedAdListFromView.add((AdInfo) savedInstanceState.getSerializable(KEY_ADS_FROM_VIEW + i));
                        }
                        Logger.logMessage("ad", "executeFromSavedState adListFromView.size()=" + savedAdListFromView.size());
                        adView.setAdList(savedAdListFromView);

                        // 恢复allAds
                        for (int i = 0; savedInstanceState.containsKey(KEY_ALL_ADS + i); i++) {
                            AdInfo ad = (AdInfo) savedInstanceState.getSerializable(KEY_ALL_ADS + i);
                            allAds.add(ad);
                        }
                        Logger.logMessage("ad", "executeFromSavedState mAllAdsList.size()=" + allAds.size());

                        // 恢复clickedAds
                        for (int i = 0; savedInstanceState.containsKey(KEY_CLICKED_ADS + i); i++) {
                                    clickedAds.add((AdInfo) savedInstanceState.getSerializable(KEY_CLICKED_ADS + i));
                        }
                        Logger.logMessage("ad", "executeFromSavedState mClickedAdsList.size()=" + clickedAds.size());

                        adView.restoreViews();

                        // setDisplayedChild runs after restoreViews so that the saved index points
                        // at rebuilt child views.
                        adView.setDisplayedChild(savedInstanceState.getInt(KEY_CURRENT_INDEX));
            } catch (Exception e) {
                        Logger.logMessage(LOG_TAG, "executeFromSavedState exception!");
                        Logger.logException(e);

                        // On any failure all three ad sets are emptied, so the next load builds
                        // them again from the saved index response, and the listener gets
                        // onAdFailed through message 106.
                        adView.clearAds();
                        allAds.clear();
                        clickedAds.clear();

                        Message errMessage = new Message();
                        errMessage.what = 106;
                        errMessage.obj = e;
                        messageHandler.sendMessage(errMessage);
            } finally {
                loadAdsAsync(true);
            }
    }

    /**
     * This keeps the "index" object of a raw response in the static field that getIndexJson reads.
     * A null or empty response leaves the stored index unchanged.
     */
    public static void saveIndexResponse(AdData data) {
        if (data == null || TextUtils.isEmpty(data.responseText))
            return;
        try {
            JSONObject obj = new JSONObject(data.responseText);
            // optJSONObject yields null when "index" is missing or not an object, so a valid
            // response without an index clears the stored index.
            if (obj != null)
                indexJson = obj.optJSONObject("index");
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }
}
