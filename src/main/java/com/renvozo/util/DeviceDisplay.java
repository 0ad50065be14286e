/*
 * Caches screen density, width, height and window height in static fields. The first three are
 * also saved to a private SharedPreferences file as one dash-joined string. Until saveDeviceInfo
 * has stored that string once, getScreenWidth and getScreenHeight return 0. Those getters reload
 * the stored string each time their field is still 0. Window height is kept only in memory and
 * falls back to the screen height.
 */
package com.renvozo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.mt.mttt.app.BaseApplication;

/**
 * 屏幕信息获取
 */
public class DeviceDisplay{

	private static float density = 0; // 屏幕密度

	private static int screenWidth = 0; // 屏幕宽

	private static int screenHeight = 0; // 屏幕高

	private static int windowHeight = 0; // 窗口高度

	public static int getScreenWidth() {
		if (screenWidth == 0) {
			loadDeviceValue();
		}
		return screenWidth;
	}

	/**
	 * 保存屏幕信息到SharedPreferences
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void saveDeviceInfo(Context mContext) {
		// Window height is measured only from an Activity and only once. getSize is used from API
		// 13, and older devices use the deprecated getHeight.
		if (mContext != null && mContext instanceof Activity && windowHeight <= 0) {
			Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point p = new Point();
				display.getSize(p);
				windowHeight = p.y;
			} else {
				windowHeight = display.getHeight();
			}
		}

		// Metrics are captured only while nothing is stored, so the first saved values stay in
		// place across later calls and launches.
		if (readDeviceValue().length() == 0) {
			DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
			density = dm.density;
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

			SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences("device_value_key", Context.MODE_PRIVATE).edit().putString("device_value", density + "-" + screenWidth + "-" + screenHeight);
			// apply writes in the background and exists only from API 9, so older versions use the
			// blocking commit.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				editor.apply();
			} else {
				editor.commit();
			}
		}
	}

	public static int getScreenHeight() {
		if (screenHeight == 0) {
			loadDeviceValue();
		}
		return screenHeight;
	}

	public static int getWindowHeight() {
		// A value of 0 or less means no Activity was measured, so the stored screen height is used
		// instead.
		if(windowHeight <= 0){
			return getScreenHeight();
		}
		return windowHeight;
	}

	private static String readDeviceValue() {
		SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences("device_value_key", Context.MODE_PRIVATE);
		return prefs.getString("device_value", "");
	}
	
	private static void loadDeviceValue() {
		String deviceValue = readDeviceValue();
		if (deviceValue != null && deviceValue.length() > 0) {
			// The stored form is density-width-height, so "2.0-1080-1920" gives density 2.0, width
			// 1080 and height 1920.
			String[] valueArray = deviceValue.split("-");
			if (valueArray != null) {
				density = Float.parseFloat(valueArray[0]);
				screenWidth = Integer.parseInt(valueArray[1]);
				screenHeight = Integer.parseInt(valueArray[2]);
			}
		}
	}
}
