/*
 * Classifies the device's active connection and reacts to it. getNetworkType maps the
 * ConnectivityManager state to an integer code, and isNetworkAvailable treats the connected codes
 * 1 and -5 as usable. showNetworkErrorDialog turns a code into a localized message, shown through
 * AlertDialogHelper with a settings button (NetworkSettingsListener) and a cancel button
 * (CancelDialogListener). getNetworkTypeName returns a short text label for the connection instead
 * of a code.
 */
package com.mt.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.StringUtil;
import com.mt.mttt.widget.AlertDialogHelper;

/**
 * 网络连接
 */
public class NetworkUtil {

	/**
	 * ConnectivityManager是一个系统服务，主要用于管理网络状态、连通性变化的应用程序类。，getActiveNetworkInfo获得
	 * 网络状态
	 */
	private static ConnectivityManager connectivityManager;

	/**
	 * 当前的网络连接信息NetworkInfo封装连接的质量、连接的类型以及网络选项的状态等信息。
	 */
	private static NetworkInfo networkInfo;

	/**
	 * 获得手机当前网络状态.
	 */
	public static int getNetworkType(Context context) {
		// Codes: 1 connected, -5 connected through a WAP access point, -1 a network exists but is
		// not connected, -3 no active network, -4 the check itself threw.
		int result = 0;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null) {
				// 网络没有打开
				result = -3;
			} else if (!networkInfo.isConnected()) {
				// 网络不能用
				result = -1;
			} else {
				// On mobile links the extra info carries the access point name; e.g. "testwap"
				// lowercased gives indexOf 4, so the code is -5.
				if (!StringUtil.isEmpty(networkInfo.getExtraInfo()) && (networkInfo.getExtraInfo().toLowerCase().indexOf("wap") > 0)) {
					// wap接入
					result = -5;
				} else {
					result = 1;
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
			// 检查网络出错
			result = -4;
		}
		return result;
	}

	/**
	 * 显示网络错误对话框.
	 */
	public static void showNetworkError(Activity activity, int networkType) {
		showNetworkErrorDialog(activity, networkType, false);
	}

	/**
	 * 显示网络错误对话框.
	 * 
	 * @param finishActivity
	 *          ，是否结束activity
	 */
	public static void showNetworkErrorDialog(Activity activity, int networkType, boolean finishActivity) {
		try {
			// Each known code picks its own message; any other code, including -1, keeps the
			// generic unusable-network text, and the settings prompt is appended in every case.
			final String setting = BaseApplication.getInstance().getResources().getString(R.string.set_title);
			final String cancel = BaseApplication.getInstance().getResources().getString(R.string.cancel);
			String errorMessage = BaseApplication.getInstance().getResources().getString(R.string.unusable_network);
			/* 返回为 网络异常 warning */
			if (networkType == -5) {
				errorMessage = BaseApplication.getInstance().getResources().getString(R.string.network_wap);
			} else if (networkType == -2) {
				errorMessage = BaseApplication.getInstance().getResources().getString(R.string.network_fail);
			} else if (networkType == -3) {
				errorMessage = BaseApplication.getInstance().getResources().getString(R.string.network_unopen);
			} else if (networkType == -4) {
				errorMessage = BaseApplication.getInstance().getResources().getString(R.string.network_check_error);
			}
			errorMessage = errorMessage
					+ BaseApplication.getInstance().getResources().getString(R.string.network_is_setting);
			// Both buttons receive finishActivity, so when it is true, pressing either one also
			// finishes the activity.
			AlertDialogHelper.show(
					activity,
					activity.getString(R.string.prompt),
					errorMessage,
					setting,
					new NetworkSettingsListener(finishActivity, activity, networkType),
					cancel,
					new CancelDialogListener(finishActivity, activity)
					);
		} catch (Exception e) {
			// Any failure while building or showing the dialog is only logged.
			Logger.logException(e);
		}
	}

	/**
	 * 判断是否有可用网络.
	 */
	public static boolean isNetworkAvailable(Context context) {
		int networkType = getNetworkType(context);
		// -5 counts as available because the link is connected; -1, -3 and -4 do not.
		if (networkType == 1 || networkType == -5) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 得到网络类型名称，"wifi","wap","net","3g","other"，其他接入点名称或""
	 */
	public static String getNetworkTypeName(Context context) {

		// Stays empty when no network is connected or the lookup throws.
		String networkTypeName = "";

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				// Wi-Fi is detected from the type name. Other links have their extra info checked
				// in the order 3g, net, wap, so a name containing both "net" and "wap" is labelled
				// "net".
				if (networkInfo.getTypeName().toLowerCase().contains("wifi")) {
					networkTypeName = "wifi";
				} else if (networkInfo.getExtraInfo() != null) {
					String externalTypeName = networkInfo.getExtraInfo().toLowerCase();
					if(externalTypeName.contains("3g")){
						networkTypeName = "3g";
					}else if(externalTypeName.contains("net")){
						networkTypeName = "net";
					}else if(externalTypeName.contains("wap")){
						networkTypeName = "wap";
					}else{
						// An access point name that matches none of the keywords is returned,
						// lowercased, as the label.
						networkTypeName = externalTypeName;
					}
				} else {
					networkTypeName = "other";
				}
			}

		} catch (Exception e) {
			Logger.logException(e);
		}
		return networkTypeName;

	}

}
