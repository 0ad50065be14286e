/*
 * Hosts an ad page in an AdWebView: newInstance packs the ad and two flags into arguments,
 * onCreate reads them back, and onCreateView wires the custom WebView client and download listener
 * before optionally loading the ad url. A network url gets platform, install state and an encoded
 * device-info query appended. The paused, callBack, showingError and ad fields are read by the
 * client and the download listener. The host Activity must implement AdShareListener, which is
 * kept in a static field shared by all instances.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mt.ikq.mttt.R;

public class AdWebViewFragment extends Fragment {

	/**
	 * Static so each download started in this process gets its own notification id, across all
	 * fragment instances.
	 */
	private static int notificationCounter = 0;

	public String savePath = null;
	static AdShareListener listener = null;
	public AdWebView webView;
	WebViewClient webViewClient = new AdWebViewClient(this);
	boolean paused;
	boolean callBack;
	AdInfo ad = null;
	public Intent downloadIntent;
	private Uri cameraImageUri = null;
	protected boolean showingError;

	private boolean showContent;

	public static AdWebViewFragment newInstance(AdInfo ad, boolean showContent, boolean callBack) {
		AdWebViewFragment fragment = new AdWebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showContent", showContent);
		bundle.putBoolean("callBack", callBack);

		bundle.putSerializable("ad", ad);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Does nothing once the fragment is detached; the post-increment gives the first download id
	 * 0, the next 1 and so on.
	 */
	void startDownload(String url) {
		if (getActivity() != null) {
			downloadIntent = new Intent(getActivity(), DownloadService.class);
			downloadIntent.putExtra("url", url);
			downloadIntent.putExtra("notificationId", notificationCounter++);
			downloadIntent.putExtra("savePath", savePath);
			downloadIntent.putExtra("autoOpenDownloadedFile", true);

			getActivity().startService(downloadIntent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int fragmentLayout = getResources().getIdentifier("fragment_ad_webview", "layout", getActivity().getPackageName());
		View view = inflater.inflate(fragmentLayout , container, false);
		int webIds = getResources().getIdentifier("web", "id", getActivity().getPackageName());
		webView = (AdWebView) view.findViewById(webIds);
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(new AdDownloadListener(this));
		if (showContent)
			loadAdUrl();
		return view;
	}

	/**
	 * For a null ad it finishes the host activity and returns null; a non-network htmlUrl is
	 * returned unchanged.
	 */
	public String buildAdUrl(AdInfo ad) {
		String adUrl = null;
		if (ad != null) {
			if (URLUtil.isNetworkUrl(ad.htmlUrl)) {

				String macAddress = AdUtils.getMacAddress(getActivity());
				String deviceId = AdUtils.getDeviceId2(getActivity());
				Logger.logMessage("adwebview", "mac" + macAddress + " imei=" + deviceId);

				adUrl = AdUtils.appendQuery(ad.htmlUrl, "platform=" + "android");
				if (!TextUtils.isEmpty(ad.link))
					adUrl = AdUtils.appendQuery(adUrl, "install=" + AdUtils.isPackageInstalled(getActivity(), ad.link));
				// Builds m and i pairs joined by &: with mac aa and device id bb it is m=aa&i=bb,
				// with only bb it is i=bb, and with neither no info parameter is added.
				String params = "";
				if (!TextUtils.isEmpty(macAddress))
					params = "m=" + macAddress;
				if (!TextUtils.isEmpty(deviceId)) {
					if (!TextUtils.isEmpty(params))
						params += "&i=" + deviceId;
					else
						params += "i=" + deviceId;
				}
				if (!TextUtils.isEmpty(params)) {
					adUrl = AdUtils.appendQuery(adUrl, "info=" + AdUtils.encodeDes(params));
				}
			} else
				adUrl = ad.htmlUrl;
		} else {
			getActivity().finish();

			Toast.makeText(getActivity(), getResources().getString(R.string.web_open_fail), Toast.LENGTH_LONG).show();
		}
		return adUrl;
	}

	public void loadAdUrl() {
		// Loads only while the WebView has no url yet, so repeated calls don't restart a page in
		// progress; an empty built url is skipped.
		if (webView != null && TextUtils.isEmpty(webView.getUrl())) {
			String publishUrl = buildAdUrl(ad);
			Logger.logMessage("adwebview", "showContent loadUrl=" + publishUrl + "-END-");
			if (!TextUtils.isEmpty(publishUrl))
				webView.loadUrl(publishUrl);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Make sure that the hosting Activity has implemented
		// the AdShareListener callback interface
		// in case the host Activity forgets.
		try {
			listener = (AdShareListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnbtnSendClickListener");
		}
	}

	@Override
	public void onDetach() {
		// Cleared only when the static listener is still this host, leaving one set by another
		// activity in place.
		if (listener == getActivity())
			listener = null;
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savePath = Environment.getExternalStorageDirectory() + "/download" + "/";
		showContent = getArguments().getBoolean("showContent", false);
		callBack = getArguments().getBoolean("callBack", false);
		ad = (AdInfo) getArguments().getSerializable("ad");

		// After recreation, a saved ad replaces the one from the arguments.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("camera image save uri");
			ad = (AdInfo) savedInstanceState.getSerializable("ad");
		}
	}

	/**
	 * Returns false and clears the saved ad from AdCache when there is no history or the error
	 * page is showing; otherwise it steps back and returns true.
	 */
	public boolean goBackIfPossible() {
		boolean goBacked = false;
		if (webView.canGoBack() && !showingError) {
			webView.goBack();
			goBacked = true;
		} else {
			AdCache.clearSavedAd();
		}
		return goBacked;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (cameraImageUri != null)
			savedInstanceState.putParcelable("camera image save uri", cameraImageUri);
		savedInstanceState.putSerializable("ad", ad);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The WebView client reads this flag to skip dialogs and external launches while the
		// fragment is not in the foreground.
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
