/*
 * Helpers for PushManager.findPushToShow that decide whether an entry fits this install, plus JSON
 * string-array parsing and a cached app version code. Each filter treats a control type of 0 or
 * less as no restriction and returns true.
 */
package com.renvozo.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushUtils {

	/**
	 * A value of 0 means not read yet; after the first lookup the same code is returned for the
	 * rest of the process.
	 */
	public static int cachedVersionCode;

	public static int getVersionCode(Context applicationContext) {
		if (cachedVersionCode == 0) {
			PackageManager packageManager = applicationContext
					.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(
						applicationContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				PushLog.logException(e);
			}
			cachedVersionCode = packageInfo.versionCode;
		}
		return cachedVersionCode;
	}

	public static ArrayList<String> parseStringArray(JSONArray jsonArr) {
		ArrayList<String> listDatas = null;
		// Gives null rather than an empty list for a missing or empty array, and index i of the
		// list matches index i of the JSON array.
		if (jsonArr != null && jsonArr.length() > 0) {
			listDatas = new ArrayList<String>(jsonArr.length());
			String str=null;
			for (int i = 0; i < jsonArr.length(); i++) {
				try {
					str =jsonArr.getString(i);
				} catch (JSONException e) {
					PushLog.logException(e);
				}
				listDatas.add(i, str);
			}
		}
		return listDatas;
	}
	
	/**
	 * 判断固件版本是否符合条件,返回true，代表符合条件，否则不符合条件（比如3.1比4.0.3小）
	 *
	 * @param osType
	 * @param versionName
	 */
	public static boolean isOsVersionAllowed(int osType, String versionName) {
		String systemVersion = Build.VERSION.RELEASE;
		boolean legal = true;
		// An empty input or a type of 0 or less allows the entry, and an unknown positive type
		// rejects it. The comparison is strict, so equal versions fail both types.
		if (!TextUtils.isEmpty(systemVersion) && !TextUtils.isEmpty(versionName)
				&& osType > 0) {
			if (osType == 1) {// 1：高于
				legal = compareVersions(systemVersion, versionName) > 0 ? true
						: false;
			} else if (osType == 2) {// 2：低于
				legal = compareVersions(systemVersion, versionName) < 0 ? true
						: false;
			} else {
				legal = false;
			}
		}
		return legal;
	}

	/**
	 * Compares dot-separated parts as numbers and pads the shorter version with zeros. For
	 * example, 4.0.3 against 4.0 compares 3 with 0 and returns 1, while 4.0 equals 4.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long na = i < pa.length ? leadingNumber(pa[i]) : 0;
			long nb = i < pb.length ? leadingNumber(pb[i]) : 0;
			if (na != nb) {
				return na > nb ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * Reads only the leading digits of a part, so 3rc1 gives 3 and a part starting with a letter
	 * gives 0.
	 */
	private static long leadingNumber(String s) {
		long n = 0;
		for (int j = 0; j < s.length() && s.charAt(j) >= '0' && s.charAt(j) <= '9'; j++) {
			n = n * 10 + (s.charAt(j) - '0');
		}
		return n;
	}

	/**
	 * 判断机型是否合格，合法则返回true
	 *
	 * @param deviceType
	 * @param deviceList
	 * @return 过滤逻辑：选1：包括如下型号，表示在给出型号范围内；选2：排除如下型号，表示不推送给如下列表中的机型。
	 */
	public static boolean isDeviceAllowed(int deviceType,
			ArrayList<String> deviceList) {
		boolean legal = false;
		String model = Build.MODEL;
		// Matching is by substring of Build.MODEL, so a list entry X100 matches models X100 and
		// X1000 alike. Type 1 with an empty list rejects, type 2 with an empty list allows, and an
		// unknown positive type ends with false.
		if (deviceType > 0 && !TextUtils.isEmpty(model)) {
			// 识别某个deviceName在model中是否存在
			if (deviceType == 1) {// 1：匹配
				if (deviceList == null || deviceList.size() == 0) {
					return legal;
				}
				for (int i = 0; i < deviceList.size(); i++) {
					String deviceName = deviceList.get(i);
					if (model.contains(deviceName)) {
						legal = true;
						return legal;// 一个匹配就可以
					}
				}
			} else if (deviceType == 2) {// 2：滤掉
				if (deviceList == null || deviceList.size() == 0) {
					legal = true;
					return legal;
				}
				for (int i = 0; i < deviceList.size(); i++) {
					String deviceName = deviceList.get(i);
					if (model.contains(deviceName)) {
						return legal;// 一个匹配就返回
					}
				}
				legal = true;
				return legal;// 一个都没匹配上
			}
		} else if (deviceType <= 0 || TextUtils.isEmpty(model))
			legal = true;

		return legal;
	}

	/**
	 * 判断应用版本是否符合条件
	 *
	 * @param verType
	 * @param versionName
	 * @return 返回true，代表符合条件，否则不符合条件
	 */
	public static boolean isVersionAllowed(Context context,int verType,
			String versionName) {
		boolean legal = true;
		// The entry's version must be an integer build code, compared strictly with the installed
		// one. Type 1 with 100 passes for installed 101 but not for 100, and a non-numeric version
		// rejects the entry.
		if (verType > 0) {
			int versionCode = getVersionCode(context);
			try {
				int version = Integer.parseInt(versionName);
				if (verType == 1) {// 1：高于
					legal = versionCode > version ? true : false;
				} else if (verType == 2) {// 2：低于
					legal = versionCode < version ? true : false;
				} else {
					legal = false;
				}

			} catch (NumberFormatException nfe) {
				PushLog.logException(nfe);
				legal = false;
			}
		}
		return legal;
	}
}
