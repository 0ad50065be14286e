/*
 * Reports ad events by calling com.b.a.f.a with a context, an event name, and either the ad id as
 * text or a small map. It also asks HttpManager to request an ad's extra, page or icon URL. The
 * event-name fields are public and non-final, so changing one changes what every later call sends.
 */
package com.renvozo.ad;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class AdStatistics {

	public static String showEvent = "ad_show";
	public static String enterEvent = "ad_enter";
	public static String popularizeEvent = "ad_popularize";
	public static String titleAdEvent = "ad_titlead";
	public static String activityEvent = "ad_activity";
	public static String meihuaEvent = "ad_function_meihua";
	public static String zipaiEvent = "ad_function_zipai";
	public static String meiyanEvent = "ad_function_meiyan";
	public static String tietuEvent = "ad_function_tietu";
	public static String pintuEvent = "ad_function_pintu";
	public static String shareQqzoneEvent = "ad_share_qqzone";
	public static String shareRenrenEvent = "ad_share_renren";
	public static String shareSinaEvent = "ad_share_sina";
	public static String shareTencentEvent = "ad_share_tencent";
	public static String shareSuccessQqzoneEvent = "ad_share_success_qqzone";
	public static String shareSuccessRenrenEvent = "ad_share_success_renren";
	public static String shareSuccessSinaEvent = "ad_share_success_sina";
	public static String shareSuccessTencentEvent = "ad_share_success_tencent";

	/**
	 * 统计广告展现
	 */
	public static void logShow(Context activityContext, AdInfo adInfo) {
		// adInfo must be non-null here and in logPopularize, logEvent, logEnter and logTitleAd.
		// Appending "" turns adId into its string form, and a null adInfo throws
		// NullPointerException.
		com.b.a.f.a(activityContext, showEvent, adInfo.adId+"");
	}
	/**
	 * 按功能按钮类型统计广告点击
	 */
	public static void logFunctionClick(Context activityContext, AdInfo adInfo, AdButton button) {
		if (adInfo == null || button == null) {
			return;
		}
		// Only function types 1, 2, 3 and 5 are reported, as the zipai, pintu, meiyan and tietu
		// events. Every other value returns without reporting anything.
		switch (button.functionType) {
		case 1:
			logEvent(activityContext, zipaiEvent, adInfo);
			break;
		case 2:
			logEvent(activityContext, pintuEvent, adInfo);
			break;
		case 3:
			logEvent(activityContext, meiyanEvent, adInfo);
			break;
		case 5:
			logEvent(activityContext, tietuEvent, adInfo);
			break;
		default:
			break;
		}
	}
	/**
	 * 统计推广点击，附带广告ID和链接
	 */
	public static void logPopularize(Context activityContext, AdInfo adInfo,String url) {
		// Sends the ad id under mtad_id and the link under url, instead of the bare id string that
		// the other log methods pass.
		Map<String,String> map = new HashMap<String,String>();
		map.put("mtad_id", adInfo.adId+"");
		map.put("url", url);
		com.b.a.f.a(activityContext, popularizeEvent, map);
	};
	/**
	 * 以指定事件统计广告
	 */
	public static void logEvent(Context activityContext, String event,AdInfo adInfo) {
		com.b.a.f.a(activityContext, event, adInfo.adId+"");
	}
	/**
	 * 统计广告进入
	 */
	public static void logEnter(Context activityContext,AdInfo adInfo) {
		com.b.a.f.a(activityContext, enterEvent, adInfo.adId+"");
	}
	/**
	 * 请求广告的 extraData 链接
	 */
	public static void preloadExtraDataUrl(Context activityContext,AdInfo adInfo,String url) {
		// Skips a null ad or an empty extraData and passes null for the request's three remaining
		// arguments. The two preload methods below guard pageUrl and iconUrl the same way.
		if(adInfo == null || TextUtils.isEmpty(adInfo.extraData)){
			return;
		}
		HttpManager.getInstance(activityContext).request(adInfo.extraData, null, null, null);
	}
	/**
	 * 统计标题广告
	 */
	public static void logTitleAd(Context activityContext,AdInfo adInfo) {
		com.b.a.f.a(activityContext, titleAdEvent, adInfo.adId+"");
	}
	/**
	 * 请求广告的 pageUrl
	 */
	public static void preloadPrimaryUrl(Context activityContext,AdInfo adInfo) {
		if(adInfo == null || TextUtils.isEmpty(adInfo.pageUrl)){
			return;
		}
		HttpManager.getInstance(activityContext).request(adInfo.pageUrl, null, null, null);
	}
	/**
	 * 请求广告的 iconUrl
	 */
	public static void preloadSecondaryUrl(Context activityContext,AdInfo adInfo) {
		if(adInfo == null || TextUtils.isEmpty(adInfo.iconUrl)){
			return;
		}
		HttpManager.getInstance(activityContext).request(adInfo.iconUrl, null, null, null);
	}
}
