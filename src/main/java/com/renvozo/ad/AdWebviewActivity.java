/*
 * Shows one ad page in a web view fragment and, when a recommend channel exists, a second tab
 * chosen with a RadioGroup. The ad comes from the "mtAd" intent extra. The recommend ad is built
 * from AdRecommendHolder on first creation, or read back from saved state. Selecting a tab swaps
 * which container is visible and asks that tab's fragment to load its URL. Download and
 * external-link callbacks from AdShareListener are logged to AdStatistics.
 */
package com.renvozo.ad;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTFragmentActivity;

public class AdWebviewActivity extends MTFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdShareListener {
	/**
	 * May be null if the starting intent has no "mtAd" extra.
	 */
	AdInfo adInfo = null;
	private RadioGroup radioGroup;
	private AdWebViewFragment recommendFragment;
	private AdWebViewFragment adFragment;
	/**
	 * Makes logTitleAd run only the first time the recommend tab is chosen in this activity
	 * instance.
	 */
	private boolean recommendLoaded = false;
	/**
	 * Saved in onSaveInstanceState so a recreated activity can reopen the same tab.
	 */
	private int checkedId;
	private FrameLayout recommendContainer = null;
	private FrameLayout adContainer = null;

	private boolean hasRecommendChannel = false;
	/**
	 * Saved under the key "kouDaiAd".
	 */
	private AdInfo pocketAd = null;

	public void logTitleAd(AdInfo ad) {
		AdStatistics.logTitleAd(this, ad);
	}

	@Override
	public void onDownloadStarted(AdInfo ad, String url) {
		Logger.logMessage("mtAd", "setAdListener onClickDownload");
		AdStatistics.logPopularize(this, ad, url);
	}

	@Override
	public void onOpenExternalUrl(AdInfo ad, String url) {
		Logger.logMessage("mtAd", "setAdListener onGotoExternal");
		AdStatistics.logPopularize(this, ad, url);
		// External links are logged like downloads and also have extra data preloaded for the URL.
		AdStatistics.preloadExtraDataUrl(this, ad, url);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the ad fragment gets results; the recommend fragment never does.
		if (adFragment != null) {
			adFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Logger.logMessage("adwebview", "checkedId=" + checkedId);
		switch (checkedId) {
		case R.id.rbtn_ad:
			this.checkedId = checkedId;
			recommendContainer.setVisibility(View.GONE);
			adContainer.setVisibility(View.VISIBLE);
			if (null != adFragment)
				adFragment.loadAdUrl();
			break;
		case R.id.rbtn_recommend:
			this.checkedId = checkedId;
			adContainer.setVisibility(View.GONE);
			recommendContainer.setVisibility(View.VISIBLE);
			if (!recommendLoaded) {
				logTitleAd(adInfo);
				recommendLoaded = true;
			}
			if (null != recommendFragment)
				recommendFragment.loadAdUrl();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the close button is handled, and it ends the activity.
		case R.id.btn_ad_webview_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_webivew);
		radioGroup = (RadioGroup) findViewById(R.id.rg_ad_tuijian);
		TextView tv_title = (TextView) findViewById(R.id.tvw_ad_title);
		RadioButton ic_title = (RadioButton) findViewById(R.id.rbtn_ad);
		Button btn_close = (Button) findViewById(R.id.btn_ad_webview_close);
		btn_close.setOnClickListener(this);

		adContainer = (FrameLayout) findViewById(R.id.layout_ad_content);
		recommendContainer = (FrameLayout) findViewById(R.id.frlyt_tuijian_list);
		// Registered before the radioGroup.check call at the end of onCreate, so that call runs
		// this listener when the checked id changes.
		radioGroup.setOnCheckedChangeListener(this);

		adInfo = (AdInfo) getIntent().getSerializableExtra("mtAd");
		// One title fills both the ad tab label and the plain title shown when there is no
		// recommend tab.
		if (adInfo != null && !TextUtils.isEmpty(adInfo.title)) {
			ic_title.setText(adInfo.title);
			tv_title.setText(adInfo.title);
		}
		checkedId = R.id.rbtn_ad;
		// A saved tab id is used only if it is positive; otherwise the ad tab stays the default.
		if (savedInstanceState != null) {
			hasRecommendChannel = savedInstanceState.getBoolean("hasRecommendChannel");
			pocketAd = (AdInfo) savedInstanceState.getSerializable("kouDaiAd");
			int temp = savedInstanceState.getInt("mCheckedId");
			if (temp > 0)
				checkedId = temp;
		} else {
			hasRecommendChannel = AdRecommendHolder.hasRecommend();
			pocketAd = new AdInfo();
			pocketAd.title = AdRecommendHolder.recommendTitle;
			pocketAd.htmlUrl = AdRecommendHolder.recommendUrl;
			pocketAd.link = AdRecommendHolder.recommendAppId;
		}
		// An explicit extra overrides both the saved value and the holder.
		if (getIntent().hasExtra("SHOW_RECOMMEND_CHANNEL")) {
			hasRecommendChannel = getIntent().getBooleanExtra(
					"SHOW_RECOMMEND_CHANNEL", false);
		}
		// The second argument is true only for the fragment of the tab that starts checked; the
		// third tells the ad fragment apart from the recommend one.
		if (checkedId == R.id.rbtn_ad) {
			adFragment = AdWebViewFragment.newInstance(adInfo, true, true);
		} else {
			adFragment = AdWebViewFragment.newInstance(adInfo, false, true);
		}
		getSupportFragmentManager().beginTransaction().add(R.id.layout_ad_content, adFragment).commit();

		if (hasRecommendChannel) {
			if (!TextUtils.isEmpty(pocketAd.title)) {
				RadioButton recommend_button = (RadioButton) findViewById(R.id.rbtn_recommend);
				recommend_button.setText(pocketAd.title);
			}
			// The recommend fragment gets true only when a restored activity had that tab checked,
			// so a fresh start always opens on the ad tab's flags.
			if (savedInstanceState != null && checkedId == R.id.rbtn_recommend) {
				recommendFragment = AdWebViewFragment
						.newInstance(pocketAd, true, false);
			} else {
				recommendFragment = AdWebViewFragment
						.newInstance(pocketAd, false, false);
			}

			getSupportFragmentManager().beginTransaction().add(R.id.frlyt_tuijian_list, recommendFragment).commit();
			radioGroup.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			radioGroup.check(checkedId);
		} else {
			radioGroup.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			radioGroup.check(R.id.rbtn_ad);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Values are stored only when the recommend channel is shown. Otherwise a restore reads
		// false, the ad tab and a null recommend ad.
		if (pocketAd != null && hasRecommendChannel) {
			outState.putSerializable("kouDaiAd", pocketAd);
			outState.putBoolean("hasRecommendChannel", hasRecommendChannel);
			outState.putInt("mCheckedId", checkedId);
		}
	}
}
