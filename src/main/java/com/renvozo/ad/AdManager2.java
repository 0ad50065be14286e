/*
 * Creates an AdView, attaches it to a given ViewGroup, and holds the cache directory and the
 * config and area URLs for it. The constructor computes the cache path, stores the position in the
 * static AdConstants.appType and picks URLs for that position. setDebugMode later re-picks them
 * from AdConstants.appType, so that shared value, not a field here, decides which URL pair is
 * used.
 */
package com.renvozo.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.io.File;

public class AdManager2 {
	private String cacheDir = null;
	private String configUrl = null;
	private String areaUrl = null;
	private AdView adView = null;
	private boolean enabled = true;
	private boolean debugMode = false;
	private Context context = null;

	public AdManager2(Context context, ViewGroup viewGroup, int position, ViewGroup.LayoutParams layoutParams) {
		this(context, viewGroup, AdViewType.TYPE_SQUARE_PAD, position, layoutParams);
	}

	/**
	 * Both null checks run before anything is created, so a null argument leaves no AdView
	 * attached. With null layoutParams, addView falls back to the ViewGroup's default parameters.
	 */
	public AdManager2(Context context, ViewGroup viewGroup, AdViewType type, int position, ViewGroup.LayoutParams layoutParams) {
		if (viewGroup == null)
			throw new NullPointerException("the parameter viewGroup can not be null!");
		if (context == null)
			throw new NullPointerException("the parameter context can not be null!");
		this.context = context;
		adView = new AdView(context);
		if (layoutParams == null) {
			viewGroup.addView(adView);
		} else {
			viewGroup.addView(adView, layoutParams);
		}
		initCacheDir(context);
		setPosition(position);
		loadConfig(position, false);
	}

	/**
	 * Only positions 3, 4 and 5 have URLs. Any other position leaves configUrl and areaUrl as they
	 * were, which is null right after construction. The debug flag swaps in the _test config file
	 * and debug=1 on the area URL.
	 */
	private void loadConfig(int position, boolean debugMode) {
		switch (position) {
		case 3:
			if (!debugMode) {
				setConfigUrl("http://ads.example/ad/androidxx.json");
				setAreaUrl("http://stats.example/getarea_data.php?debug=0");
			} else {
				setConfigUrl("http://ads.example/ad/androidxx_test.json");
				setAreaUrl("http://stats.example/getarea_data.php?debug=1");
			}
			break;
		case 4:
			if (!debugMode) {
				setConfigUrl("http://ads.example/ad/androidtt.json");
				setAreaUrl("http://stats.example/getarea_data.php?debug=0");
			} else {
				setConfigUrl("http://ads.example/ad/androidtt_test.json");
				setAreaUrl("http://stats.example/getarea_data.php?debug=1");
			}
			break;
		case 5:
			if (!debugMode) {
				setConfigUrl("http://ads.example/ad/androidmyxj.json");
				setAreaUrl("http://stats.example/getarea_data.php?debug=0");
			} else {
				setConfigUrl("http://ads.example/ad/androidmyxj_test.json");
				setAreaUrl("http://stats.example/getarea_data.php?debug=1");
			}
			break;
		}
	}

	/**
	 * Prefers the app's external cache directory plus /ad/. When that is unavailable (API below 8,
	 * or getExternalCacheDir returns null, as when storage is not mounted), the path is built by
	 * hand under /sdcard/Android/data/<package>/ad/. Every branch ends the path with a slash, so a
	 * file name can be appended directly.
	 */
	private void initCacheDir(Context context) {
		String cacheDir = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && context != null) {
			File folder = context.getExternalCacheDir();
			if (folder != null)
				cacheDir = folder.getPath();
		}
		if (!TextUtils.isEmpty(cacheDir)) {
			cacheDir += "/ad/";
		} else {
			if (context != null) {
				cacheDir = "/sdcard/Android/data/" + context.getPackageName() + "/ad/";
			} else {
				cacheDir = "/sdcard/Android/data/com.mt.ad/ad/";
			}
		}
		this.cacheDir = cacheDir;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	/**
	 * Writes a static value, so it affects every AdManager2 and any other reader of
	 * AdConstants.appType. It does not reload the URLs itself.
	 */
	public void setPosition(int position) {
		AdConstants.appType = position;
	}

	public void setConfigUrl(String url) {
		this.configUrl = url;
	}

	/**
	 * Reloads URLs for the position held in AdConstants.appType, which may differ from this
	 * instance's constructor position if setPosition was called elsewhere since.
	 */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
		loadConfig(AdConstants.appType, debugMode);
	}

	public void setAreaUrl(String url) {
		this.areaUrl = url;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getDebugMode() {
		return debugMode;
	}

	public String getConfigUrl() {
		return configUrl;
	}

	public String getAreaUrl() {
		return areaUrl;
	}

	public AdView getAdView() {
		return adView;
	}

	public Context getContext() {
		return context;
	}

	public boolean getEnabled() {
		return this.enabled;
	}
}
