/*
 * Fetches the ad configuration over HTTP and hands the reply to AdResponseCallback, which reports
 * to the static listener kept here.
 */
package com.renvozo.ad;

import android.content.Context;

import com.renvozo.net.HttpManager;
import com.renvozo.net.NetworkUtils;
import com.mt.mttt.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {
	private static String adUrl = "http://ads.example/ad/androidtt.json";
	static AdListener listener;

	/**
	 * Without a network it reports -1 with a null ad at once and sends no request; otherwise adUrl
	 * is replaced on every call, so it holds the last chosen endpoint.
	 */
	public static void loadAd(final Context context, boolean _isDebug,
			AdListener _listener) {
		StartupAdManager.startupLoaded = false;
		listener = _listener;
		if (!NetworkUtils.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onAdResult(-1,
						null);
			}
			return;
		}
		// isDebug
		if (_isDebug == true) {
			adUrl = "http://ads-test.example/ad/androidtt_test.json";
		} else {
			adUrl = "http://ads.example/ad/androidtt.json";
		}	
		HttpManager.getInstance().request(adUrl, null, null,new AdResponseCallback( _isDebug));

	}

	public static void setListener(AdListener lis){
		listener = lis;
	}

	/**
	 * A missing or non-integer pocket_switch still stores false, because the preference is written
	 * in finally; any nonzero value stores true.
	 */
	static void applyStartControl(JSONObject obj) {
		if (obj != null) {
			JSONObject json = (JSONObject) obj.opt("start_control");
			if (json != null) {
				boolean showGuide = false;
				try {
					int pocket_switch = json.getInt("pocket_switch");
					showGuide = pocket_switch == 0 ? false : true;
				} catch (JSONException e) {
					e.printStackTrace();
				} finally{
					AppPreferences.getInstance().setShowGuideFragmentPage(showGuide);
				}
			}
		}
	}
}
