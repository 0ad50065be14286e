/*
 * Chooses and caches the startup ad. prepareStartupAd runs once per process, can merge area ads
 * fetched from the server, picks the eligible entry with the highest weight, and stores it as JSON
 * in default preferences under startup_info, or removes that key when nothing fits.
 * loadStartupInfo reads the stored entry back, and clearExpiredStartup drops it once it is outside
 * its time window. The chosen picture is fetched ahead of time into Universal Image Loader's
 * caches. The other methods send show and click reports to server urls and open a clicked ad in
 * the in-app web view or another app.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.renvozo.net.HttpManager;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.DeviceDisplay;
import com.renvozo.util.PrefsHelper;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.ArrayList;

public class StartupAdManager {
	/**
	 * Set before any work in prepareStartupAd, so later calls in the same process return at once
	 * even if the first call chose nothing.
	 */
	public static boolean startupLoaded = false;

	public static AdData.StartupInfo loadStartupInfo(Context context) {
		AdData.StartupInfo startupInfo = null;
		// A missing or empty preference yields null; otherwise Gson parses the stored JSON back
		// into a StartupInfo.
		String adinfo = PrefsHelper.getDefaultString(context, "startup_info");
		if (!TextUtils.isEmpty(adinfo)) {
			startupInfo = new Gson().fromJson(adinfo, AdData.StartupInfo.class);
		}
		return startupInfo;
	}

	/**
	 * Adds mac, imei and version parameters, using & when the url already has a query and ?
	 * otherwise, so a?b=1 becomes a?b=1&mac=...; an empty url gives an empty string.
	 */
	private static String appendDeviceParams(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (url.contains("?")) {
			url = url + "&";
		} else {
			url = url + "?";
		}

		url = url + "mac=" + AdUtils.getMacAddress(BaseApplication.getInstance()) + "&imei="
				+ AdUtils.getDeviceId2(BaseApplication.getInstance()) + "&version="
				+ AppConfig.getVersionCode(BaseApplication.getInstance());

		return url;
	}

	/**
	 * Picks the entry with the highest weight among those that pass the channel, version and time checks.
	 */
	public static AdData.StartupInfo chooseStartupInfo(ArrayList<AdData.StartupInfo> dataList) {
		// Only weights above zero can win, and the strict greater-than keeps the earlier index on
		// ties, so area ads merged at the front win equal weights; with weights 0, 5, 5 index 1 is
		// chosen.
		int choce = -1;
		int highWeight = 0;
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				AdData.StartupInfo info = dataList.get(i);
				if (isChannelAllowed(info)) {
					if (isVersionValid(info)) {
						if (isInTimeRange(info)) {
							if (info.weight > highWeight) {
								highWeight = info.weight;
								choce = i;
							}
						}
					}
				}
			}
			if (choce == -1) {
				return null;
			} else {
				Logger.log("StartupAd", "choose the index:" + choce);
				return dataList.get(choce);
			}
		} else {
			Logger.logError("startupAds==null" + (dataList == null) + "the adData.startup length < 1");
		}
		return null;
	}

	public static void clearExpiredStartup(Context context) {
		AdData.StartupInfo startupInfo = loadStartupInfo(context);
		// Removes the stored entry only when it exists and its time window has passed or not yet
		// begun.
		if (startupInfo != null && !isInTimeRange(startupInfo)) {
			PrefsHelper.removePref(PrefsHelper.getDefaultPrefs(BaseApplication.getInstance()), "startup_info");
		}
	}

	public static boolean isChannelAllowed(AdData.StartupInfo info) {
		boolean ret = true;
		// Channeltype 0 allows every channel. Otherwise a channel named in channelopen is allowed,
		// and any other channel is rejected when channelforbidden is null or names it; channel c
		// with open [a] and forbidden [b] is allowed.
		if (info.channeltype != 0 /* 有设置channel限制 */) {
			String channelId = AppConfig.getChannelId(BaseApplication.getInstance().getResources());
			Logger.log("StartupAd", "channelId:" + channelId + " channelOpen:" + info.channelopen + " -channelFor:" + info.channelforbidden);
			if (info.channelopen == null || !info.channelopen.contains(channelId)) {

				if (info.channelforbidden == null || info.channelforbidden.contains(channelId)) {
					ret = false;
				}
			}

		}
		return ret;
	}

	public static boolean isVersionValid(AdData.StartupInfo info) {
		// Both bounds are required and inclusive: with min 100 and max 120, version 110 passes and
		// 121 fails. Missing bounds reject the entry, and non-numeric bounds throw from parseInt.
		if (!TextUtils.isEmpty(info.minversion) && !TextUtils.isEmpty(info.maxversion)) {
			int minver = Integer.parseInt(info.minversion);
			int maxvernew = Integer.parseInt(info.maxversion);
			int curver = AppConfig.getVersionCode(BaseApplication.getInstance());
			Logger.log("StartupAd", "minVercode:" + minver + "isBiggerMore" + maxvernew + "curVersion:" + curver);
			if ((minver == maxvernew && minver == curver) || (curver >= minver && curver <= maxvernew)) {
				return true;
			}
		}

		return false;
	}

	public static boolean isInTimeRange(AdData.StartupInfo info) {
		if (info == null) {
			return false;
		}
		// Times are compared in seconds, and a zero start or end leaves that side of the window
		// open.
		long nowTime = System.currentTimeMillis() / 1000;
		boolean isInTimes = (info.start_time == 0 || nowTime >= info.start_time) && (info.end_time == 0 || nowTime <= info.end_time);
		Logger.log("StartupAd", ">>>startupAd is effective =" + isInTimes);
		Logger.log("StartupAd", "start time= " + info.start_time + " now = " + nowTime + " end=" + info.end_time);
		return isInTimes;
	}

	public static String getAreaUrl(boolean isDebug) {
		String url = "http://api.example/getarea_data.php?" + "apptype=4" + "&system=1";
		int version = AppConfig.getVersionCode(BaseApplication.getInstance());
		// The debug flag is sent as 1 or 0 together with the app version code.
		url += "&debug=" + (isDebug ? 1 : 0) + "&version=" + version;
		Logger.log("StartupAd", "url:" + url);
		return url;
	}

	public static void notifyShowAd(Context context, int infoid) {
		String url = "http://api.example/click.php?id=" + infoid;
		Logger.log("StartupAd", "notifyShowAd2Service " + url);
		// The response is not used here.
		HttpManager.getInstance(context).request(url, null, null, null);
	}

	public static void handleAdClick(Context context, int target_type, String target_url) {
		if (TextUtils.isEmpty(target_url)) {
			return;
		}
		// 2: open in the in-app web view, 3: hand the url to the system
		if (target_type == 2) {
			AdInfo ad = new AdInfo();
			ad.htmlUrl = target_url;
			ad.title = "";
			if (ad.htmlUrl != null && !ad.htmlUrl.equalsIgnoreCase("")) {
				int status = NetworkUtils.getNetworkStatus(context);
				// Opens the in-app web view when the network status is 1 or -5 or the url is not a
				// network url; otherwise it shows an error dialog, which needs context to be an
				// Activity.
				if (status == 1 || status == -5 || !URLUtil.isNetworkUrl(ad.htmlUrl)) {
					Intent intent = new Intent(context, AdWebviewActivity.class);
					Bundle extras = new Bundle();
					extras.putSerializable("mtAd", ad);
					extras.putBoolean("SHOW_RECOMMEND_CHANNEL", false);

					intent.putExtras(extras);
					context.startActivity(intent);
				} else {
					// no network
					NetworkUtils.showNetworkErrorDialogNoFinish((Activity) context, status);
				}
			}
		} else if (target_type == 3) {
			Uri uri = Uri.parse(target_url);
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	public static void notifyBlockShow(Context context, String blockshowurl) {
		if (!TextUtils.isEmpty(blockshowurl)) {
			blockshowurl = appendDeviceParams(blockshowurl);
			Logger.log("StartupAd", "notifyBlockShowIfNeed " + blockshowurl);
			HttpManager.getInstance(context).request(blockshowurl, null, null, null);
		}
	}

	public static void notifyBlockClick(Context context, String blockclickurl) {
		if (!TextUtils.isEmpty(blockclickurl)) {
			blockclickurl = appendDeviceParams(blockclickurl);
			Logger.log("StartupAd", "notifyBlockClickIfNeed " + blockclickurl);
			HttpManager.getInstance(context).request(blockclickurl, null, null, null);
		}
	}

	public static void prepareStartupAd(AdData adData, boolean isDebug) {
		if (startupLoaded) {
			Logger.log("StartupAd", "startupad has loaded~");
			return;
		} else {
			startupLoaded = true;
		}
		// A missing startup block, or area 0 with no entries, clears any stored ad.
		if (adData.startup == null) {
			saveStartupInfo(null);
		} else if (adData.startup.area == 0 && adData.startup.info == null) {
			Logger.log("StartupAd", "area==0  && adData.startup.info" + (adData.startup.info == null) + " ---we clear");
			saveStartupInfo(null);
		} else {
			ArrayList<AdData.StartupInfo> startupInfoList = adData.startup.info;
			if (startupInfoList == null) {
				startupInfoList = new ArrayList<AdData.StartupInfo>();
			}

			// Area 1 merges the server's area ads into the list, which may start empty, before the
			// choice is made.
			if (adData.startup.area == 1) {
				mergeAreaAds(startupInfoList, isDebug);
			}

			Logger.log("StartupAd", "all after: " + startupInfoList.size());
			AdData.StartupInfo startupInfo = chooseStartupInfo(startupInfoList);
			if (startupInfo != null) {
				int mScreenHeight = DeviceDisplay.getWindowHeight();
				int mScreenWidth = DeviceDisplay.getScreenWidth();
				Logger.log("gwtest", "startupAd windowHeight:" + mScreenHeight + ",windowWidth:" + mScreenWidth);
				startupInfo.showPic = startupInfo.pic_42b;
				// Wider screens take pic_42 and taller ones keep pic_42b: 1080x1920 gives 0.5625
				// and keeps pic_42b, while 1200x1920 gives 0.625 and switches. An unknown size
				// keeps pic_42b.
				if (mScreenHeight > 0 && mScreenWidth > 0) {
					float aspectRatio = ((float) mScreenWidth) / (float) mScreenHeight;
					if (aspectRatio > 0.6) {

						startupInfo.showPic = startupInfo.pic_42;
					}
				}
				// An entry without a picture is not stored.
				if (!TextUtils.isEmpty(startupInfo.showPic)) {
					saveStartupInfo(startupInfo);

					// fetch the picture ahead of time unless it is already cached
					if (!isImageCached(startupInfo.showPic)) {
						if (!ImageLoader.getInstance().isInited()) {
							initImageLoader(BaseApplication.getInstance(),
									AppConfig.isForTest(BaseApplication.getInstance().getResources()));
						}
						ImageLoader.getInstance().loadImage(startupInfo.showPic, cachedImageOptions(), null);
					}
				} else {
					saveStartupInfo(null);
				}
			} else {
				saveStartupInfo(null);
			}
		}
	}

	public static void mergeAreaAds(final ArrayList<AdData.StartupInfo> allStartupInfo, boolean isDebug) {
		Logger.log("StartupAd", "get Area And adress ad:" + allStartupInfo);
		// The area request's response text is returned directly; a null response leaves the list
		// unchanged.
		String responseText = HttpManager.getInstance().uploadForm(getAreaUrl(isDebug), null, null);
		Logger.log("StartupAd", "responseText:" + responseText);
		if (responseText != null) {
			AdData areaAds = new AdData();
			try {
				areaAds = new Gson().fromJson(responseText, AdData.class);
				AdData.Startup areaad = areaAds.startup;
				Logger.log("StartupAd", " areaAds:" + allStartupInfo.size() + "infoSize" + areaAds.startup.info.size());
				if (areaad != null && areaad.info != null && areaad.info.size() > 0) {
					// 地域广告不为空。。
					Logger.log("StartupAd", "before areaAds.info.size:" + areaad.info.size() + " all before:" + allStartupInfo.size());
					for (int i = 0; i < areaad.info.size(); i++) {
						// Inserting at index i keeps the area ads in their own order at the front
						// of the list, ahead of the original entries.
						allStartupInfo.add(i, areaad.info.get(i));
					}
				}
			} catch (Exception e) {
				// Parse errors are only logged, so the choice goes on with the list as it stands.
				Logger.logException(e);
			}
		}
	}

	/**
	 * Null removes the startup_info key; any other entry overwrites it with its Gson JSON.
	 */
	private static void saveStartupInfo(AdData.StartupInfo startupInfo) {
		if (startupInfo == null) {
			PrefsHelper.removePref(PrefsHelper.getDefaultPrefs(BaseApplication.getInstance()), "startup_info");
		} else {
			PrefsHelper.putDefaultString(BaseApplication.getInstance(), "startup_info", new Gson().toJson(startupInfo));
		}
	}

	/** Sets up Universal Image Loader once, writing its debug log in test builds. */
	public static void initImageLoader(Context context, boolean debug) {
		// Built on the application context; prepareStartupAd calls this only when the loader is
		// not yet initialised.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
		if (debug) {
			builder.writeDebugLogs();
		}
		ImageLoader.getInstance().init(builder.build());
	}

	/** True when the image at url is already in the loader's disk cache. */
	public static boolean isImageCached(String url) {
		// An uninitialised loader counts as not cached, which makes prepareStartupAd initialise it
		// and load the picture.
		return ImageLoader.getInstance().isInited()
				&& DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
	}

	/** Options that keep loaded images in the memory and disk caches. */
	public static DisplayImageOptions cachedImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
