/*
 * Main settings screen: rows that open sub-screens, auto-save and voice switches, and an update
 * check. onCreate binds the views and sets this activity as the UpdateManager callback. onResume
 * re-reads stored state, so changes made in sub-screens show on return, and releases the tap lock.
 * Each tap sets clickLocked and schedules ResetFlagTask 800 ms later. The update check reports
 * through the UpdateCheckListener methods, which post UI work with runOnUiThread and close the
 * progress dialog.
 */
package com.mt.mttt.setting;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.widget.SwitchButton;
import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.account.AccountShowInfoActivity;
import com.mt.mttt.account.ChooseLoginActivity;
import com.mt.mttt.account.MTUser;
import com.mt.mttt.account.UserAccountManager;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.RenrenClient;
import com.mt.mttt.share.data.TencentShare;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

import java.util.Timer;

public class SettingRootActivity extends MTActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, UpdateCheckListener {

	public static boolean sAutoRefresh = false;

	private AppPreferences appSettings = null;
	private Button homeButton, pathButton, helpButton, suggestionButton,
			aboutButton, puzzleButton;
	private SwitchButton voiceSwitch, autoSaveSwitch;
	private TextView thumbSizeText;
	private RelativeLayout qcLayout, communityAccountLayout, sysUpdateLayout;
	/**
	 * Set on each handled tap so later taps are dropped; cleared by onResume, by the default
	 * branch for unknown ids, and when the update check is refused for lack of network.
	 */
	boolean clickLocked = false;
	boolean hasNewVersion;
	private ProgressDialog progressDialog;
	private int updateState = -100;
	protected boolean needsRefresh = false;
	private ImageView newSoftTipImage;
	/**
	 * Its callback is this activity only between onCreate and onDestroy.
	 */
	private UpdateManager updateChecker = new UpdateManager();

	/**
	 * Keeps a second update check from starting while one is pending; onError and onUpdateFound
	 * clear it.
	 */
	private boolean checkingUpdate = false;

	/**
	 * Each call replaces progressDialog with a new spinner dialog; the previous one is not
	 * dismissed here.
	 */
	private void showProgressDialog(String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Refreshes the per-platform account icons and the two switches from
	 * stored state. It runs from onResume, so changes made in sub-screens show on return.
	 */
	private void refreshStates() {
		AccountStore aso = new AccountStore(getApplicationContext());
		try {
			// A null or empty stored name marks a platform as logged out and shows its gray logo.
			// An exception from the store is logged, and the icons not yet set keep their current
			// image.
			String user_name = aso.getUserName("Qzone");
			if (user_name == null || user_name.equalsIgnoreCase("")) {
				((ImageView) this.findViewById(R.id.btn_account_qzone))
						.setImageResource(R.drawable.logo_gray_qzone);
			} else
				((ImageView) this.findViewById(R.id.btn_account_qzone))
						.setImageResource(R.drawable.logo_qzone);

			user_name = aso.getUserName(WeiboShare.prefsName);
			if (user_name == null || user_name.equalsIgnoreCase("")) {
				((ImageView) this.findViewById(R.id.btn_account_sina))
						.setImageResource(R.drawable.logo_gray_sina);
			} else
				((ImageView) this.findViewById(R.id.btn_account_sina))
						.setImageResource(R.drawable.logo_sina);

			user_name = aso.getUserName(TencentShare.platformKey);
			if (user_name == null || user_name.equalsIgnoreCase("")) {
				((ImageView) this.findViewById(R.id.btn_account_tencent))
						.setImageResource(R.drawable.logo_gray_tencent);
			} else
				((ImageView) this.findViewById(R.id.btn_account_tencent))
						.setImageResource(R.drawable.logo_tencent);

			// renren
			user_name = aso.getUserName(RenrenClient.storeName);
			if (user_name == null || user_name.equalsIgnoreCase("")) {
				((ImageView) this.findViewById(R.id.btn_account_renren))
						.setImageResource(R.drawable.logo_gray_renren);
			} else
				((ImageView) this.findViewById(R.id.btn_account_renren))
						.setImageResource(R.drawable.logo_renren);
		} catch (Exception e) {
			Logger.logException(e);
		}
		// Listeners are detached while the switches are set from storage, so onCheckedChanged
		// neither records events nor writes the values back.
		autoSaveSwitch.setOnCheckedChangeListener(null);
		voiceSwitch.setOnCheckedChangeListener(null);
		// autosave
		if (AppPreferences.getInstance().isAutoSaveKey()) {
			autoSaveSwitch.setChecked(true);
		} else {
			autoSaveSwitch.setChecked(false);
		}
		refreshVoiceSwitch();
		autoSaveSwitch.setOnCheckedChangeListener(this);
		voiceSwitch.setOnCheckedChangeListener(this);
		// The account row's tip: the nickname, else the account, or "not logged in".
		MTUser user = new MTUser();
		user.getAllInfo4SP(getApplicationContext());
		String tip = TextUtils.isEmpty(user.id) ? getString(R.string.account_unlogin) : TextUtils.isEmpty(user.name) ? user.account : user.name;
		((TextView) findViewById(R.id.tv_setting_account_tip)).setText(tip);
	}

	/**
	 * Binds views and listeners. It must run after setContentView and
	 * before anything reads appSettings or the switches.
	 */
	private void initViews() {
		// appSettings must be set before onResume, which reads the voice and quality styles
		// through it.
		appSettings = AppPreferences.getInstance();
		homeButton = (Button) findViewById(R.id.btn_setting_home);
		homeButton.setOnClickListener(this);
		communityAccountLayout = (RelativeLayout) findViewById(R.id.rlayout_setting_community_account);
		communityAccountLayout.setOnClickListener(this);
		findViewById(R.id.rlayout_account).setOnClickListener(this);
		qcLayout = (RelativeLayout) findViewById(R.id.rlayout_setting_qc);
		qcLayout.setOnClickListener(this);
		puzzleButton = (Button) findViewById(R.id.rlayout_setting_puzzle);
		puzzleButton.setOnClickListener(this);

		voiceSwitch = (SwitchButton) findViewById(R.id.btn_set_voice);
		voiceSwitch.setOnCheckedChangeListener(this);

		suggestionButton = (Button) findViewById(R.id.layout_set_suggestion);
		suggestionButton.setOnClickListener(this);
		aboutButton = (Button) findViewById(R.id.btn_about);
		aboutButton.setOnClickListener(this);
		sysUpdateLayout = (RelativeLayout) findViewById(R.id.layout_set_sys_update);
		
		// When no update check is wanted, the update row and the line_about view are hidden and
		// the row gets no click listener.
		if(AppConfig.isNeedCheckUpdate(getResources())){
			sysUpdateLayout.setOnClickListener(this);
		} else {
			sysUpdateLayout.setVisibility(View.GONE);
			findViewById(R.id.line_about).setVisibility(View.GONE);
		}
		
		pathButton = (Button) findViewById(R.id.layout_set_path);
		pathButton.setOnClickListener(this);
		helpButton = (Button) findViewById(R.id.layout_set_help);
		helpButton.setOnClickListener(this);
		thumbSizeText = (TextView) findViewById(R.id.tvw_thumb);
		newSoftTipImage = (ImageView) findViewById(R.id.imgv_new_soft_tip);
		autoSaveSwitch = (SwitchButton) findViewById(R.id.btn_auto_save);
		autoSaveSwitch.setOnCheckedChangeListener(this);

	}

	/**
	 * Any network type other than 1 shows an error and releases clickLocked at once instead of
	 * waiting for the timer. A call while checkingUpdate is set returns without showing a dialog.
	 */
	private void startUpdateCheck() {
		int nt = NetworkUtil.getNetworkType(getApplicationContext());
		if (nt != 1) {
			NetworkUtil.showNetworkError(this, nt);
			clickLocked = false;
			return;
		} else {
			if(checkingUpdate) return;
			checkingUpdate = true;
			
			String msgStr = getResources().getString(R.string.setting_checking_update);
			
			showProgressDialog(msgStr);

			// The result comes back through onError or onUpdateFound, which dismiss the dialog and
			// clear checkingUpdate.
			updateChecker.startCheck();
		}
	}

	private void clearNothing() {
	}

	private void openAbout() {
		Intent intent = new Intent();
		intent.setClass(SettingRootActivity.this, AboutActivity.class);
		startActivity(intent);
		CompatHelper.setupActivity(this);
	}

	/**
	 * Runs ResetFlagTask after 800 ms as the other half of the clickLocked tap guard. Each click
	 * replaces the previous Timer.
	 */
	private void scheduleDelayedTask() {

		// Cancelling the old Timer discards its pending task and ends its thread, so only the
		// latest tap's task runs.
		if (resetTimer != null) {
			resetTimer.cancel();
		}
		resetTimer = new Timer();
		resetTimer.schedule(new ResetFlagTask(this), 800);
	}

	private Timer resetTimer;

	private void openPathSetting() {
		// Without mounted external storage a toast is shown and the path screen is not opened.
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			ToastUtils.show(resources.getString(R.string.no_exist_SD));
			return;
		}
		Intent intent = new Intent();
		intent.setClass(SettingRootActivity.this,
				ResultPhotoPathSettingActivity.class);
		startActivity(intent);
		CompatHelper.setupActivity(this);
	}

	private void openHelp() {
		Intent intent = new Intent();
		intent.setClass(SettingRootActivity.this, SysNewplayhelpActivity.class);
		startActivity(intent);
		CompatHelper.setupActivity(this);
	}

	private void openFeedback() {
		Intent intent = new Intent();
		intent.setClass(SettingRootActivity.this, FeedbackActivity.class);
		startActivity(intent);
		CompatHelper.setupActivity(this);
	}

	/**
	 * Tapping the row clears the new-version tip and both stored flags before any check, on either
	 * channel.
	 */
	private void checkSysUpdate() {
		newSoftTipImage.setVisibility(View.GONE);
		AppPreferences.getInstance().setHasNewVersion(false);
		AppPreferences.getInstance().setShowNew(false);

		if (AppConfig.isGoogleChannel()) {
			// google market
			try {
				PackageManager packageManager = getPackageManager();
				// On the Google channel the Play Store app is opened on this app's page. If that
				// fails, for example when getLaunchIntentForPackage returns null, the page opens
				// in a browser instead.
				Intent mintent = packageManager
						.getLaunchIntentForPackage("com.android.vending");
				mintent.setComponent(new ComponentName("com.android.vending",
						"com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
				mintent.setData(Uri.parse("market://details?id=com.mt.mttt"));
				startActivity(mintent);
			} catch (Exception e) {
				// 如果跳转失败，直接用浏览器访问
				Intent browIntent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("https://play.google.com/store/apps/details?id=com.mt.mttt"));

				startActivity(browIntent);
			}
		} else {
			startUpdateCheck();
		}
	}

	/**
	 * Voice style 0 leaves the switch off; any other stored value checks it.
	 */
	private void refreshVoiceSwitch() {
		if (appSettings.getVoiceStyle() == 0) {
			voiceSwitch.setChecked(false);
		} else {
			voiceSwitch.setChecked(true);
		}
	}

	private void openPuzzleSetting() {

		Intent intent = new Intent(this, PuzzleSettingActivity.class);
		this.startActivity(intent);
		CompatHelper.setupActivity(this);
	}

	private void openPhotoQcSetting() {
		Intent intent = new Intent(this, PhotoQCSettiingActivity.class);
		this.startActivity(intent);
		CompatHelper.setupActivity(this);
	}

	/**
	 * The app's own account: ChooseLoginActivity (preActivity 2 = opened from settings) when no
	 * user is logged in, else the user's page.
	 */
	private void openUserAccount() {
		Intent intent;
		if (TextUtils.isEmpty(UserAccountManager.getSavedUserId(getApplicationContext()))) {
			intent = new Intent(this, ChooseLoginActivity.class);
			intent.putExtra("preActivity", 2);
		} else {
			intent = new Intent(this, AccountShowInfoActivity.class);
		}
		startActivity(intent);
		CompatHelper.setupActivity(this);
	}

	private void openAccountSetting() {
		Intent intent = new Intent(this, AccountSettingActivity.class);
		startActivityForResult(intent, 0);
		CompatHelper.setupActivity(this);
	}

	@Override
	public void onError(int errorCode) {
		// runOnUiThread shows the toast on the UI thread whichever thread calls this.
		runOnUiThread(new ErrorToastRunnable(SettingRootActivity.this, errorCode));
		if (progressDialog != null)
			progressDialog.dismiss();
		checkingUpdate = false;
	}

	@Override
	public void onForceUpdate(UpdateInfo updateInfo) {

	}

	@Override
	public void onUpdateFound(UpdateInfo updateInfo) {
		// Shows the update through ShowUpdateRunnable on the UI thread, then frees checkingUpdate
		// for a later check.
		runOnUiThread(new ShowUpdateRunnable(SettingRootActivity.this, updateInfo));
		if (progressDialog != null)
			progressDialog.dismiss();
		checkingUpdate = false;
	}

	@Override
	public void onOptionalUpdate(UpdateInfo updateInfo) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch change writes its setting and records one event. The voice switch stores 1
		// for on and 0 for off, the values refreshVoiceSwitch reads back.
		if (buttonView == autoSaveSwitch) {
			Logger.info("clickAutoSaveBtn");
			AppPreferences.getInstance().setAutoSaveKey(isChecked);

			if (isChecked) {
				EventStatistics.recordEvent(this, "0412");
			} else {
				EventStatistics.recordEvent(this, "0411");
			}
		} else if (buttonView == voiceSwitch) {
			Logger.info("clickTrinketVoiceBtn");
			if (isChecked) {
				EventStatistics.recordEvent(this, "040501");
				appSettings.setVoiceStyle(1);
			} else {
				EventStatistics.recordEvent(this, "040502");
				appSettings.setVoiceStyle(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps while locked are dropped, so a double tap opens a sub-screen only once.
		if (clickLocked)
			return;
		clickLocked = true;
		switch (v.getId()) {
		case R.id.btn_setting_home:
			finish();
			CompatHelper.enterActivity(this);
			break;
		case R.id.rlayout_account:
			openUserAccount();
			break;
		case R.id.rlayout_setting_community_account:
			openAccountSetting();
			EventStatistics.recordEvent(this, "0402");
			break;
		case R.id.rlayout_setting_qc:
			openPhotoQcSetting();
			EventStatistics.recordEvent(this, "0403");
			break;
		case R.id.rlayout_setting_puzzle:
			EventStatistics.recordEvent(this, "0404");
			openPuzzleSetting();
			break;
		case R.id.layout_set_path:
			EventStatistics.recordEvent(this, "0406");
			openPathSetting();
			break;
		case R.id.layout_set_help:
			EventStatistics.recordEvent(this, "0407");
			openHelp();
			break;
		case R.id.layout_set_suggestion:
			EventStatistics.recordEvent(this, "0408");
			openFeedback();
			break;
		case R.id.layout_set_sys_update:
			EventStatistics.recordEvent(this, "0409");
			checkSysUpdate();
			break;
		case R.id.btn_about:
			EventStatistics.recordEvent(this, "0410");
			openAbout();
			break;
		// Unknown ids unlock at once, though the timer below is still scheduled.
		default:
			clickLocked = false;
			break;
		}
		// Runs for every tap, home included, and replaces any earlier pending reset.
		scheduleDelayedTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must follow setContentView, since it looks its views up by id.
		setContentView(R.layout.setting_root_activity);
		initViews();
		updateChecker.setCallback(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer keeps a pending ResetFlagTask from running after destroy; the
		// update callback is cleared before that.
		updateChecker.setCallback(null);
		if (resetTimer != null) {
			resetTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		// Rebuilds each shown value from storage and releases the tap lock, so returning from any
		// sub-screen shows current settings.
		needsRefresh = false;
		if (updateState == 1 && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		refreshStates();
		clearNothing();
		clickLocked = false;
		// Quality 0 shows litter_pic, 1 shows middle_pic, and any other value shows large_pic.
		int quality = appSettings.getQualityStyle();
		if (quality == 0) {
			thumbSizeText.setText(getResources()
					.getString(R.string.litter_pic));
		} else if (quality == 1) {
			thumbSizeText
					.setText(getResources().getString(R.string.middle_pic));
		} else {
			thumbSizeText.setText(getResources().getString(R.string.large_pic));
		}
		// The tip is only ever made visible here; checkSysUpdate hides it, and a false flag leaves
		// it as it is.
		hasNewVersion= AppPreferences.getInstance().isShowNew();
		if (hasNewVersion == true)
			newSoftTipImage.setVisibility(View.VISIBLE);
		
		super.onResume();
	}
}
