/*
 * Decides when to offer another app for download, keeps at most one recommend dialog in its static
 * field, and prompts installation of APKs already downloaded. Per-package and per-APK-path markers
 * are stored as booleans in the "Recommend" preference file, so each app is offered once and each
 * APK gets one install prompt until clearRecommendRecord wipes them. Two flags in AppPreferences
 * gate the whole feature. popRecommendDialog walks the item list that initItems builds lazily, and
 * markInstalledApps can run first so that installed apps are skipped.
 */
package com.mt.mttt.recommend;

import android.content.Context;
import android.os.Build;

import com.renvozo.net.NetworkUtils;
import com.renvozo.util.PrefsHelper;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class RecommendManager {
	public static boolean isFirstRunApp = false;
	private static ArrayList<RecommendItem> items = null;
	private static String dirPath = null;
	private static RecommendDialog dialog = null;
	private static String mtApkPath = null;
	private static String mtxxApkPath = null;
	private static String meiyanApkPath = null;
	public static boolean recommendEnabled = false;
	/**
	 * Set true by showDialog and false by RecommendDismissListener; nothing in this class reads
	 * it.
	 */
	public static boolean dialogShowing = false;

	static {

		// Runs once when the class loads: it creates the download directory if it is missing and
		// builds the three fixed APK paths under it, so every method below can use them.
		if (RecommendManager.dirPath == null) {
			dirPath = FileUtils2.downloadDir + "/";
		}
		if (!new File(dirPath).exists()) {
			new File(dirPath).mkdirs();
		}
		mtApkPath = dirPath + "视频应用.apk";
		mtxxApkPath = dirPath + "图片编辑.apk";
		meiyanApkPath = dirPath + "相机应用.apk";
	}

	/**
	 * Removes whichever of the three APK files exist; missing files are skipped.
	 */
	public static void deleteApkFiles() {
		File mtxxFile = new File(mtxxApkPath);
		if (mtxxFile != null && mtxxFile.exists()) {
			mtxxFile.delete();
		}

		File meiyanFile = new File(meiyanApkPath);
		if (meiyanFile != null && meiyanFile.exists()) {
			meiyanFile.delete();
		}

		File mtFile = new File(mtApkPath);
		if (mtFile != null && mtFile.exists()) {
			mtFile.delete();
		}

	}

	public static void popRecommendDialog(Context context) {

		Logger.info(">>>>>popRecommendDialog   isFirstRunApp = " + isFirstRunApp
				+ "  isRecommondBoxShow=" + isRecommendShown() + "  isRecommondBoxCheck="
				+ isRecommendChecked());

		// Any one of these conditions returns without showing or recording anything: first run,
		// recommendation turned off in config, no network, the isRecommendShown flag false, or the
		// isRecommendChecked flag already true.
		if (isFirstRunApp || !AppConfig.isNeedThirdApp()
				|| !NetworkUtils.isNetworkAvailable(context.getApplicationContext())
				|| !isRecommendShown() || isRecommendChecked()) {
			return;
		}

		initItems();

		// Every item visited is recorded, including the one shown. With nothing installed or
		// recorded, the first call shows the first item and records it; a later call skips it and
		// shows the second.
		for (RecommendItem ri : items) {
			boolean isNeedPop = shouldPop(ri.packageName);
			recordPackage(ri.packageName);
			Logger.info(">>>>>> isNeedPop = " + isNeedPop + "   packageName="
					+ ri.packageName);
			if (isNeedPop) {
				showDialog(context, ri);
				break;
			}
		}
		// This writes the flag that isRecommendChecked reads, so later calls return at the guard
		// above until that flag is reset.
		saveRecommendShown(true);
	}

	private static void showDialog(Context context, RecommendItem ri) {
		// The previous dialog is dismissed first, so the static field only ever holds one dialog.
		dismissDialog();
		dialog = new RecommendDialog(context, ri);
		dialog.setOnDismissListener(new RecommendDismissListener());
		dialog.show();
		dialogShowing = true;
	}

	/**
	 * Writes the same preference that isRecommendChecked reads.
	 */
	public static void saveRecommendShown(boolean isShown) {

		AppPreferences.getInstance().setCheckRecommendBox(isShown);
	}

	public static boolean fileExists(String filePath) {
		return new File(filePath).exists();
	}

	/**
	 * 清除推荐记录
	 */
	public static void clearRecommendRecord() {

		PrefsHelper.clearPrefs(BaseApplication.getInstance(), "Recommend");
	}

	/**
	 * Writes the preference that isRecommendShown reads.
	 */
	public static void setRecommendChecked(boolean isChecked) {

		AppPreferences.getInstance().setOpenRecommendBox(isChecked);
	}

	/**
	 * True once recordInstallPrompt has stored this path; the path itself is the key.
	 */
	private static boolean hasPopInstallWin(String apkFilePath) {
		return PrefsHelper.getBooleanInPrefs(BaseApplication.getInstance(), "Recommend",
				apkFilePath);
	}

	/**
	 * Opens at most one APK per call, checking the three paths in the fixed order below and
	 * skipping any already prompted. Each prompt is recorded before the file is opened, so it is
	 * not repeated even if the open fails. If two APKs exist and neither was prompted, the first
	 * call prompts one and the next call the other.
	 */
	public static void installDownloadedApks() {
		boolean hasMTXXDownload = fileExists(mtxxApkPath);

		Logger.info(">>>>>>>>>>>>>>>>>>hasMTXXDownload = " + hasMTXXDownload
				+ "     hasPopMTXXInstallWin()=" + hasPopInstallWin(mtxxApkPath));

		Logger.info(">>>>>>mtxxApkDownloadPath=" + mtxxApkPath);
		if (fileExists(mtxxApkPath) && !hasPopInstallWin(mtxxApkPath)) {
			recordInstallPrompt(mtxxApkPath);
			AppConfig.openFile(BaseApplication.getInstance(), mtxxApkPath);
		} else if (fileExists(meiyanApkPath)
				&& !hasPopInstallWin(meiyanApkPath)) {
			recordInstallPrompt(meiyanApkPath);
			AppConfig.openFile(BaseApplication.getInstance(), meiyanApkPath);
		} else if (fileExists(mtApkPath) && !hasPopInstallWin(mtApkPath)) {
			recordInstallPrompt(mtApkPath);
			AppConfig.openFile(BaseApplication.getInstance(), mtApkPath);
		}
	}

	private static void recordInstallPrompt(String apkFilePath) {
		PrefsHelper.putBooleanInPrefs(BaseApplication.getInstance(),
				"Recommend", apkFilePath, true);
	}

	/**
	 * Records each of the three recommended packages that is already installed, so shouldPop
	 * rejects it from then on, even if the app is uninstalled later.
	 */
	public static void markInstalledApps() {

		if (AppConfig.isPackageInstalled(BaseApplication.getInstance(),
				"com.renvozo.meiyancamera")) {
			recordPackage("com.renvozo.meiyancamera");

		}
		if (AppConfig.isPackageInstalled(BaseApplication.getInstance(),
				"com.mt.mtxx.mtxx")) {
			recordPackage("com.mt.mtxx.mtxx");
		}
		if (AppConfig
				.isPackageInstalled(BaseApplication.getInstance(), "com.renvozo.meipaimv")) {
			recordPackage("com.renvozo.meipaimv");
		}
	}

	private static boolean hasRecordedPackage(String packageName) {

		return PrefsHelper.getBooleanInPrefs(BaseApplication.getInstance(), "Recommend",
				packageName);

	}

	private static void recordPackage(String packageName) {
		PrefsHelper.putBooleanInPrefs(BaseApplication.getInstance(),
				"Recommend", packageName, true);
	}

	public static boolean isRecommendChecked() {
		return AppPreferences.getInstance().isCheckRecommendBox();
	}

	public static boolean isRecommendShown() {
		return AppPreferences.getInstance().isOpenRecommendBox();
	}

	/**
	 * An item is offered only if its package is neither installed now nor recorded earlier.
	 */
	private static boolean shouldPop(String packageName) {
		return !AppConfig
				.isPackageInstalled(BaseApplication.getInstance(), packageName)
				&& !hasRecordedPackage(packageName);

	}

	/**
	 * Any exception from dismiss is printed and swallowed; the field then keeps the old dialog.
	 */
	public static void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the list once per process and reuses it afterward, so the channel and SDK checks made
	 * here stay fixed for the life of the process. The first item is added only on API level 14 or
	 * higher. Each item gets the channel's store URL or a direct APK URL, texts from resources,
	 * dirPath as its save path, a number, and its dialog drawables.
	 */
	private static void initItems() {
		if (items == null) {
			items = new ArrayList<RecommendItem>();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				items.add(new RecommendItem(BaseApplication.getInstance().getResources()
						.getString(R.string.app_mp), "com.renvozo.meipaimv",
						AppConfig.isGoogleChannel() ? "https://play.google.com/store/apps/details?id=com.renvozo.meipaimv"
								: "http://video.dl.vendor.example/video_app.apk", BaseApplication.getInstance()
								.getResources().getString(R.string.app_mp),
						BaseApplication.getInstance().getResources()
								.getString(R.string.mp_desc), BaseApplication
								.getInstance().getResources()
								.getString(R.string.play_too), dirPath, 2,
						R.drawable.bg_mp_rec_dialog_bg,
						R.drawable.btn_rec_cancle,
						R.drawable.btn_rec_mp_down));
			}

			items.add(new RecommendItem(BaseApplication.getInstance().getResources()
					.getString(R.string.app_myxj),
					"com.renvozo.meiyancamera",
					AppConfig.isGoogleChannel() ? "https://play.google.com/store/apps/details?id=com.renvozo.meiyancamera"
							: "http://camera.dl.vendor.example/camera_app.apk", BaseApplication
							.getInstance().getResources()
							.getString(R.string.app_myxj), BaseApplication
							.getInstance().getResources()
							.getString(R.string.myxj_desc), BaseApplication
							.getInstance().getResources()
							.getString(R.string.play_too), dirPath, 2,
					R.drawable.bg_myxj_rec_dialog_bg,
					R.drawable.btn_rec_cancle, R.drawable.btn_rec_myxj_down));

			items.add(new RecommendItem(BaseApplication.getInstance().getResources()
					.getString(R.string.app_xiuxiu), "com.mt.mtxx.mtxx",
					AppConfig.isGoogleChannel() ? "https://play.google.com/store/apps/details?id=com.mt.mtxx.mtxx"
							: "http://editor.android.dl.vendor.example/editor_app.apk", BaseApplication
							.getInstance().getResources()
							.getString(R.string.app_xiuxiu), BaseApplication
							.getInstance().getResources()
							.getString(R.string.xiuxiu_desc), BaseApplication
							.getInstance().getResources()
							.getString(R.string.play_too), dirPath, 1,
					R.drawable.bg_xiu_rec_dialog_bg,
					R.drawable.btn_rec_cancle, R.drawable.btn_rec_xiu_down));

		}
	}

}
