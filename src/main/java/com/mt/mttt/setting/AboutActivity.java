/*
 * Shows the About screen: version text, document links, company website and a replayable new-user
 * guide. onCreate loads the layout and wires three buttons to this activity's onClick, then
 * showVersionInfo fills the version label and wires the three document buttons. onClick dispatches
 * by view id. The privacy, user agreement and license buttons each pack an AdInfo holding a URL
 * and title and open AdWebviewActivity with it. The guide button puts a fresh GuideFragment into
 * the guide container and fades it in. When the fragment calls onGuideFinish, the container fades
 * back out.
 */
package com.mt.mttt.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.ad.AdInfo;
import com.renvozo.ad.AdWebviewActivity;
import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.GuideFinishCallback;
import com.mt.mttt.activity.GuideFragment;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.LocaleUtils;

/**
 * @Title mttt
 */
public class AboutActivity extends MTActivity implements View.OnClickListener,
		GuideFinishCallback {
	/**
	 * 版本号View
	 */
	private TextView versionView;
	boolean guideVisible = false;

	/**
	 * 初始化显示关于PTMT详细信息
	 */
	private void showVersionInfo() {
		// Picks the label that follows the version number: the test-build string when isForTest is
		// true, otherwise the release string.
		Boolean bool = AppConfig.isForTest(getResources());
		PackageInfo packageInfo;
		PackageManager packageManager = getPackageManager();
		String versionName = null;
		// If the package lookup throws NameNotFoundException, versionName stays null, and the
		// concatenation below renders it as the text "null".
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		String version = bool ? getResources().getString(R.string.ceshiban) : getResources()
				.getString(R.string.zhengshiban);
		// For example, version "2.1.0" with the release label gives "2.1.0 " followed by that
		// label.
		versionView.setText(versionName + " " + version);
		// The three document buttons are wired here rather than in onCreate. This works only
		// because onCreate calls this method; onClick handles all three ids.
		findViewById(R.id.btn_privacy).setOnClickListener(this);

		findViewById(R.id.btn_license).setOnClickListener(this);
		findViewById(R.id.btn_user_agreement).setOnClickListener(this);
	}

	/**
	 * 打开隐私政策页面
	 */
	private void openPrivacyPolicy() {
		AdInfo info = new AdInfo();
		// The device language code goes in as a query parameter, so "en" ends the URL with
		// "?lang=en".
		String lang = LocaleUtils.getLanguageCode();
		String suffix = "?lang="+lang;
		info.htmlUrl = "https://api.collage-app.example/privacy-policy/index.html"+suffix;
		info.title = getResources().getString(R.string.set_about_privacy);
		Intent intent = new Intent(AboutActivity.this,
				AdWebviewActivity.class);
		// The web view activity receives the page under the key "mtAd" with SHOW_RECOMMEND_CHANNEL
		// set to false. All three document openers pass these same two extras.
		Bundle bd = new Bundle();
		bd.putSerializable("mtAd", info);
		bd.putBoolean("SHOW_RECOMMEND_CHANNEL", false);
		intent.putExtras(bd);
		startActivity(intent);
	}

	/**
	 * 打开用户协议页面
	 */
	private void openUserAgreement() {
		AdInfo info = new AdInfo();
		String host = "https://api.collage-app.example";
		String path = "/tietie/agreement/";
		String htmlFile = "index.html";
		// Unlike openPrivacyPolicy, the language parameter here is the fixed value "zh" whatever
		// the device locale.
		String suffix = "?lang=zh";
		info.htmlUrl = host + path + htmlFile + suffix;
		info.title = getResources().getString(R.string.setting_user_agreement);
		Intent intent = new Intent(AboutActivity.this,
				AdWebviewActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("mtAd", info);
		bd.putBoolean("SHOW_RECOMMEND_CHANNEL", false);
		intent.putExtras(bd);
		startActivity(intent);
	}

	/**
	 * Builds the AdInfo and extras the same way as the other two document openers, but adds no
	 * language query to the URL.
	 */
	private void openLicenses() {
		AdInfo info = new AdInfo();
		info.htmlUrl = "https://api.collage-app.example/public/libraries_we_use.html";
		info.title = getResources().getString(R.string.setting_license);
		Intent intent = new Intent(AboutActivity.this,
				AdWebviewActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("mtAd", info);
		bd.putBoolean("SHOW_RECOMMEND_CHANNEL", false);
		intent.putExtras(bd);
		startActivity(intent);
	}

	/**
	 * 新手引导消失动画
	 */
	private void fadeOutGuide() {
		// Fades the guide container from fully opaque to transparent over 300 ms.
		// AboutGuideAnimListener, built with this activity, receives the animation callbacks.
		Animation myAni = new AlphaAnimation(1.0f, 0.0f);
		myAni.setDuration(300);
		myAni.setAnimationListener(new AboutGuideAnimListener(this));
		findViewById(R.id.viewstub_start_guide).startAnimation(myAni);
	}

	/**
	 * Called by the GuideFragment that onClick registers through setGuideListener.
	 */
	@Override
	public void onGuideFinish() {
		fadeOutGuide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_company:
			// Any failure to open the external page, such as no app able to handle the VIEW
			// intent, is caught. A long toast is shown instead of letting the exception escape.
			try {
				EventStatistics.recordEvent(getApplicationContext(), "041001");
				Intent myIntent = new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri.parse("http://www.collage-app.example/android/"));
				startActivity(myIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.load_website_error,
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_guide:
			EventStatistics.recordEvent(getApplicationContext(), "041002");
			// Any guide already in the container is removed in the same transaction that adds the
			// new one. This keeps repeated taps from stacking guides.
			Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.viewstub_start_guide);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (oldFragment != null) {
				transaction.remove(oldFragment);
			}
			GuideFragment newFragement = new GuideFragment();
			newFragement.setGuideListener(this);
			newFragement.setSkipFocus(true);
			transaction.add(R.id.viewstub_start_guide, newFragement)
					.commit();
			// Fades the container in from transparent to opaque over 400 ms. This one is longer
			// than the 300 ms fade-out in fadeOutGuide.
			Animation myAni = new AlphaAnimation(0.0f, 1.0f);
			myAni.setDuration(400);
			myAni.setAnimationListener(new GuideFadeInListener(this));
			findViewById(R.id.viewstub_start_guide).startAnimation(myAni);
			break;
		case R.id.btn_license:
			openLicenses();
			break;
		case R.id.btn_return:
			finish();
			CompatHelper.setupActivity(this);
			break;
		case R.id.btn_user_agreement:
			openUserAgreement();
			break;
		case R.id.btn_privacy:
			openPrivacyPolicy();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化显示关于PTMT界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		versionView = (TextView) findViewById(R.id.update_versionId);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.set_about_title);
		findViewById(R.id.btn_company).setOnClickListener(this);
		findViewById(R.id.btn_guide).setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		// On the channel where isGoogleChannel is true, the company row and its divider are
		// hidden, so the company listener set above can't be reached by a tap.
		if (AppConfig.isGoogleChannel()) {
			findViewById(R.id.btn_company).setVisibility(View.GONE);
			findViewById(R.id.line_company).setVisibility(View.GONE);
		}
		// Must come after versionView is looked up above, since showVersionInfo writes into it.
		showVersionInfo();
	}
}
