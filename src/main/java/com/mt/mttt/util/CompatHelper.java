/*
 * Version gates in front of ActivityUtils: each method parses Build.VERSION.SDK and forwards the
 * call only on a high enough API level. The cache path needs FROYO and the other methods need
 * ECLAIR. Below the gate the activity calls do nothing and the cache path is null.
 */
package com.mt.mttt.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class CompatHelper {

	public static String getExternalCachePath(Context context) {
		// Build.VERSION.SDK is the API level as a string, so it is parsed before comparing;
		// getExternalCacheDir exists only from FROYO on.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			return ActivityUtils.getExternalCachePath(context);
		}
		return null;
	}

	public static String getExifOrientation(String path) {

		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			return ActivityUtils.getExifOrientation(path);
		}
		// Below ECLAIR every path gives the same "1".
		return "1";
	}

	public static void setupActivity(Activity activity) {
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			ActivityUtils.setupActivity(activity);
		}
	}

	public static void resetActivity(Activity activity) {
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			ActivityUtils.resetActivity(activity);
		}
	}

	public static void enterActivity(Activity activity) {
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			ActivityUtils.enterActivity(activity);
		}
	}

	public static void exitActivity(Activity activity) {
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			ActivityUtils.exitActivity(activity);
		}
	}

}
