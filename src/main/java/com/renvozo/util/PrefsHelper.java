/*
 * Thin static wrappers over private-mode SharedPreferences. Some methods take a ready
 * SharedPreferences object, others open a named file from a Context, and the Default variants use
 * the "setting" file. Reads return null for a missing string and false for a missing boolean. Each
 * write opens its own editor and saves one key.
 */
package com.renvozo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置SharedPreferences工具类
 * 
 */
public class PrefsHelper {

	private static String defaultPrefName = "setting";

	public static SharedPreferences getDefaultPrefs(Context context) {
		return getPrefs(context, defaultPrefName);
	}

	/**
	 * 获取指定偏好设置对象
	 */
	public static SharedPreferences getPrefs(Context context, String prefName) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	/**
	 * 获取偏好设置中对应的String值
	 */
	public static String getPrefString(SharedPreferences pref, String key) {
		return pref.getString(key, null);
	}

	/**
	 * 把一个String值设置进偏好设置中
	 */
	public static void putPrefString(SharedPreferences pref, String key, String value) {
		// commit writes to disk synchronously on the calling thread, and the boolean put methods
		// do the same.
		pref.edit().putString(key, value).commit();
	}

	/**
	 * 获取指定偏好设置中对应的boolean值
	 *
	 * @param prefName 偏好名称
	 */
	public static boolean getBooleanInPrefs(Context context, String prefName, String key) {
		SharedPreferences pref = getPrefs(context, prefName);
		return getPrefBoolean(pref, key);
	}

	/**
	 * 把一个boolean值设置进偏好设置中
	 */
	public static void putBooleanInPrefs(Context context, String prefName, String key, boolean value) {
		SharedPreferences pref = getPrefs(context, prefName);
		pref.edit().putBoolean(key, value).commit();
	}

	/**
	 * 获取偏好设置中对应的boolean值
	 */
	public static boolean getPrefBoolean(SharedPreferences pref, String key) {
		return pref.getBoolean(key, false);
	}

	/**
	 * 移除偏好设置中对应的值
	 */
	public static void removePref(SharedPreferences pref, String key) {
		// Unlike the put methods, removal uses apply, which returns at once and writes in the
		// background.
		pref.edit().remove(key).apply();
	}

	/**
	 * 清除偏好文件（删除偏好对象xml文件里的内容）
	 */
	public static boolean clearPrefs(Context context, String prefName) {
		// Returns commit's result, which is true when the emptied file was written successfully.
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * 获取默认偏好设置文件里对应key的值
	 */
	public static String getDefaultString(Context context, String key) {
		SharedPreferences pref = getDefaultPrefs(context);
		return getPrefString(pref, key);
	}

	/**
	 * 向默认偏好设置文件里放入key对应的值
	 */
	public static void putDefaultString(Context context, String key, String value) {
		SharedPreferences pref = getDefaultPrefs(context);
		putPrefString(pref, key, value);
	}

	/**
	 * 获取默认偏好设置文件里对应key的值
	 */
	public static boolean getDefaultBoolean(Context context, String key) {
		SharedPreferences pref = getDefaultPrefs(context);
		return getPrefBoolean(pref, key);
	}

	/**
	 * 把一个boolean值设置进默认偏好设置中
	 */
	public static void putDefaultBoolean(Context context, String key, boolean value) {
		SharedPreferences pref = getDefaultPrefs(context);
		pref.edit().putBoolean(key, value).commit();
	}

}
