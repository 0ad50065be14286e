/*
 * Static helpers that return the external cache path, read EXIF orientation through BitmapOperator
 * and play the activity enter and exit animations; setupActivity and resetActivity do nothing.
 */
package com.mt.mttt.util;

import android.app.Activity;
import android.content.Context;

import com.mt.ikq.mttt.R;

import java.io.File;

public class ActivityUtils {

	public static String getExternalCachePath(Context context) {
		// getExternalCacheDir returns null when external storage is unavailable, so callers must
		// handle a null path.
		File cacheDir = context.getExternalCacheDir();
		return cacheDir == null ? null : cacheDir.getPath();
	}

	public static String getExifOrientation(String path) {
		return BitmapOperator.getExifOrientation(path);
	}

	public static void setupActivity(Activity activity) {

	}

	public static void resetActivity(Activity activity) {

	}

	public static void enterActivity(Activity activity) {
		// The platform applies overridePendingTransition only right after startActivity or finish.
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

	}

	public static void exitActivity(Activity activity) {
		activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);

	}

}
