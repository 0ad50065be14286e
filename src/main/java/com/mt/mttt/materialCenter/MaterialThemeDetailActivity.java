/*
 * Theme detail screen: shows the theme passed in the intent extra "Entity" (name, size, count,
 * thumbnail, web preview) and handles downloading and sharing it. Download work goes through
 * MaterialDownloadService, keyed by a file path built from the material dir, theme id and zip file
 * name. Results come back through onResult, which forwards them as messages to
 * DownloadStatusHandler while the screen is active. The stored state in MaterialEntityManager is
 * reconciled with the in-memory DownloadInfo in onResume. Clicks are serialized by clickLocked,
 * which a Timer task releases one second later. initViews must run before loadThemeData, which
 * uses the views and themeDao.
 */
package com.mt.mttt.materialCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvozo.net.DownloadInfo;
import com.renvozo.net.DownloadStatus;
import com.renvozo.net.request.ResultListener;
import com.mt.analytics.EventStatistics;
import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTFragmentActivity;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.materialDownload.MaterialDownloadService;
import com.mt.mttt.share.SinaLoginActivity;
import com.mt.mttt.share.SinaShareActivity;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ImageCache;
import com.mt.mttt.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 文件名：MaterialThemeDetailActivity.java  使用说明：素材包详细页面
 */
public class MaterialThemeDetailActivity extends MTFragmentActivity implements View.OnClickListener, ResultListener {

	private static final String TAG = "MaterialThemeDetailActivity";
	private TextView themeNameView, themeSizeView, themeCountView;
	Button downloadButton;
	private Button returnButton, shareButton;
	private TextView titleView;
	private ImageCache imageLoader;
	MaterialThemeEntity themeEntity;
	MaterialEntityManager themeDao;
	private final String shareText = BaseApplication.getInstance().getResources().getString(R.string.materail_share_text);
	ProgressBar progressBar;
	WebView webView;
	ProgressBar webProgressBar;
	private ImageView themeImage;
	ScrollView networkBackground;
	/**
	 * onClick ignores clicks while true. onClick sets it and schedules ResetLoadingFlagTask;
	 * onResume clears it.
	 */
	boolean clickLocked = false;
	boolean navigating = false;
	/**
	 * True from the end of onResume until onStop or onDestroy. It gates the handler messages, the
	 * network error and the success dialog.
	 */
	boolean isActive = false;
	/**
	 * Key for every MaterialDownloadService call; set in loadThemeData and reused on removal.
	 */
	private String filePath = null;
	float loadedBytes, totalBytes;
	DownloadInfo downloadInfo = null;

	/**
	 * Message codes that onResult sends to the handler, one for each transferring, success or
	 * failure state.
	 */
	private static final int MESSAGE_UPDATE_PROGRESS = 0x64;
	private static final int MESSAGE_FINISHED = 0x65;
	private static final int MESSAGE_FAILED = 0x66;
	Handler handler = new DownloadStatusHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_theme_detail_activity);
		initViews();
		loadThemeData();
		// Any network type other than 1 shows the error and the offline background instead of the
		// web preview.
		int network = NetworkUtil.getNetworkType(this);
		if (network != 1) {
			NetworkUtil.showNetworkError(this, network);
			networkBackground.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			networkBackground.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
		// Copies the share image asset to the share picture path up front; shareToSina copies it
		// again and uses the path it returns.
		getShareImagePath();

		Logger.log(TAG, "======onCreate========");
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		// The callback is removed with the same path it was added under, and cancelling the timer
		// drops pending flag resets.
		MaterialDownloadService.removeCallback(this, filePath);
		timer.cancel();
		super.onDestroy();
		Logger.log(TAG, "======onDestroy========");

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flags reset and the button re-enables first; refreshDownloadState then disables it
		// again if the theme is downloaded or transferring.
		clickLocked = false;
		navigating = false;
		downloadButton.setEnabled(true);
		refreshDownloadState();
		isActive = true;
		Logger.log(TAG, "======onResume========");
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
		Logger.log(TAG, "======onStop========");

	}

	/**
	 * Builds a one-item JSON array and posts it as the "download" parameter, e.g. themeId 42 gives
	 * [{"id":"42","downcount":1}]. Returns 1 only when the response result is "success", and -1
	 * for any other result or a null response.
	 */
	int reportDownloadCount(int themeId) {
		StringBuilder values = new StringBuilder();
		values.append("[{");
		values.append("\"id\":\"").append(themeId).append("\",");
		values.append("\"downcount\":1");
		values.append("}]");
		String params = values.toString();
		String url = "http://material.example/statistics/acountdownload";
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("download", params);
		HttpResponse response = ApiClient.getInstance().request(url, paramsMap);
		if (response != null) {
			String result = response.result;
			if ("success".equals(result)) {
				return 1;
			} else {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * SUCCESS shows a grey, disabled "downloaded" button. FAILURE and UNSTART show an enabled
	 * button. TRANSFERRING hides the button behind the progress bar. Any other status leaves the
	 * views unchanged.
	 */
	void updateDownloadButton(Button downloadButton, ProgressBar progressBar, DownloadStatus status) {

		if (DownloadStatus.SUCCESS == status) {
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setBackgroundResource(R.drawable.has_download);
			downloadButton.setText(getResources().getString(R.string.has_download));
			downloadButton.setTextColor(Color.argb(255, 160, 160, 160));
			downloadButton.setEnabled(false);
			progressBar.setVisibility(View.GONE);
		} else if (DownloadStatus.FAILURE == status) {
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setBackgroundResource(R.drawable.save_2_album_bg);
			downloadButton.setEnabled(true);
			progressBar.setVisibility(View.GONE);
		} else if (DownloadStatus.UNSTART == status) {
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setBackgroundResource(R.drawable.save_2_album_bg);
			downloadButton.setEnabled(true);
			progressBar.setVisibility(View.GONE);
		} else if (DownloadStatus.TRANSFERRING == status) {
			downloadButton.setEnabled(false);
			downloadButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		themeDao = new MaterialEntityManager(getApplicationContext());
		themeEntity = new MaterialThemeEntity();
		imageLoader = new ImageCache();
		themeImage = (ImageView) findViewById(R.id.imgv_theme);
		themeNameView = (TextView) findViewById(R.id.tv_theme_name);
		themeSizeView = (TextView) findViewById(R.id.tv_theme_size);
		downloadButton = (Button) findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_theme_detail);
		shareButton = (Button) findViewById(R.id.btn_share_2_frend);
		shareButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.prog_download);
		returnButton = (Button) findViewById(R.id.btn_return);
		returnButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.theme_detail));
		themeCountView = (TextView) findViewById(R.id.tv_theme_count);
		networkBackground = (ScrollView) findViewById(R.id.not_network_bg);
		webProgressBar = (ProgressBar) findViewById(R.id.web_progressbar);

	}

	private void loadThemeData() {
		themeEntity = getIntent().getExtras().getParcelable("Entity");
		loadWebDetail();
		String downloadUrl = themeEntity.getZipUrl();
		int themeId = themeEntity.getThemeId();
		// E.g. theme id 12 with a zip URL ending in "/pack.zip" gives "<materialDir>/12pack.zip",
		// with no separator between id and name. unzipResource rebuilds the same path.
		filePath = AppEnvironment.getMaterialDir() + "/" + themeId + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		Logger.log(">>>>>>>>>>>>>>>is null ? " + (MaterialDownloadService.getRequest(filePath) == null));
		MaterialDownloadService.registerPath(themeId, filePath);
		// The service calls are keyed by filePath. exitPage and onDestroy remove this callback with
		// the same path.
		MaterialDownloadService.addCallback(this, filePath);
		MaterialDownloadService.enqueue(filePath, themeId);
		// Read after enqueue so it picks up whatever request the service holds for this path; it
		// may still be null, and later code checks for that.
		downloadInfo = MaterialDownloadService.getRequest(filePath);

		themeNameView.setText(themeEntity.getName());
		updateSizeText();
		themeCountView.setText(String.format(getResources().getString(R.string.materail_num), themeEntity.getMaterialCount()));
		loadThemeImage();
	}

	private String getShareImagePath() {
		String assetName = "img_share_friends.img";
		String filePath = AppEnvironment.getSharePicPath();
		boolean result = AppConfig.copyAssetToFile(getApplicationContext(), assetName, filePath);
		return result ? AppEnvironment.getSharePicPath() : null;
	}

	private void updateSizeText() {
		// Whole KB by integer division. Up to 999 KB shows as "k", e.g. 512000 bytes gives 500k.
		// Larger sizes are in MB rounded to two decimals, e.g. 1500 KB gives 1.46484 → 146 →
		// 1.46M, and 1000 KB shows as 0.98M.
		int size = themeEntity.getZipSize() / 1024;
		String sizeText = "";
		if (size <= 999) {
			sizeText = size + "k";
		} else {
			float temp = size / 1024f;
			temp = Math.round(temp * 100) / 100f;
			sizeText = temp + "M";
		}
		themeSizeView.setText(sizeText);
	}

	private void loadThemeImage() {
		// The view's tag holds the URL being loaded. A bitmap returned right away is shown;
		// otherwise the placeholder is set and BitmapViewCallback receives the later result.
		themeImage.setTag(themeEntity.getThumbnailUrl());
		Bitmap thumbnailImage = imageLoader.loadImage(themeImage, themeEntity.getThumbnailUrl(),
				new BitmapViewCallback(this));
		if (thumbnailImage == null) {
			themeImage.setImageResource(R.drawable.metarial_theme_bg);
		} else {
			themeImage.setImageBitmap(thumbnailImage);
		}
	}

	private void refreshDownloadState() {
		// If the database has a row for this theme, its state code is copied to themeEntity, and
		// code 1 marks downloadInfo SUCCESS. With no row, the state resets to UNSTART and code 0.
		// The button then follows downloadInfo, or the entity code via fromStateCode, and SUCCESS
		// is written back.
		String selection = "(theme_id=" + themeEntity.getThemeId() + ")";
		List<MaterialThemeEntity> themes = themeDao.queryThemesBySelection(selection);
		if (themes.size() > 0) {
			MaterialThemeEntity item = themes.get(0);
			if (item.getDownloadState() != themeEntity.getDownloadState()) {
				themeEntity.setDownloadState(item.getDownloadState());
			}
			if (downloadInfo != null && item.getDownloadState() == 1) {
				downloadInfo.state = DownloadStatus.SUCCESS;
			}
		} else {
			if (downloadInfo != null) {
				downloadInfo.state = DownloadStatus.UNSTART;
			}
			themeEntity.setDownloadState(0);
		}
		if (downloadInfo != null) {
			updateDownloadButton(downloadButton, progressBar, downloadInfo.state);
		} else {
			updateDownloadButton(downloadButton, progressBar,
					DownloadInfo.fromStateCode(themeEntity.getDownloadState()));
		}
		if (downloadInfo != null && downloadInfo.state == DownloadStatus.SUCCESS) {
			saveDownloadState(downloadInfo.state);
		}
	}


	/** The one Timer for the flag resets below; cancelled at destroy. */
	private final Timer timer = new Timer();

	/**
	 * Runs ResetLoadingFlagTask once after 1000 ms on the screen's Timer.
	 */
	private void scheduleUnlockClick() {
		// java.util.Timer throws IllegalStateException if scheduled after onDestroy has cancelled
		// it.
		ResetLoadingFlagTask resetTask = new ResetLoadingFlagTask(this);
		timer.schedule(resetTask, 1 * 1000);
	}

	final void scheduleResetFlags() {
		// Same one-second delay and shared timer, running ResetDownloadingFlagTask instead.
		ResetDownloadingFlagTask resetTask = new ResetDownloadingFlagTask(this);
		timer.schedule(resetTask, 1 * 1000);
	}

	private void shareToSina() {
		int network = NetworkUtil.getNetworkType(this);
		if (network != 1) {
			NetworkUtil.showNetworkError(this, network);
		} else {
			String prefsName = WeiboShare.prefsName;
			AccountStore accountStore = new AccountStore(getApplicationContext());
			String accessToken = accountStore.getToken(prefsName);
			String userId = accountStore.getUid(prefsName);
			// 检测是否登录
			Intent i;
			// Without both a stored token and a uid, the login screen opens instead of the share
			// screen; both receive the same bundle, and imagePath is null if the asset copy
			// failed.
			if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
				i = new Intent(this, SinaLoginActivity.class);
			} else {
				i = new Intent(this, SinaShareActivity.class);
			}
			Bundle params = new Bundle();
			params.putString("text", shareText);
			String shareImage = getShareImagePath();
			params.putString("imagePath", shareImage);
			i.putExtra("params", params);
			startActivity(i);
			CompatHelper.setupActivity(this);
		}
	}

	private void handleDownloadClick() {
		int network = NetworkUtil.getNetworkType(this);
		// Only network type 1 proceeds. Wifi starts at once; any other type name asks for
		// confirmation first.
		if (network == 1) {
			// Disabled up front and re-enabled on the non-wifi path, so cancelling the dialog
			// leaves the button usable.
			downloadButton.setEnabled(false);
			String networkTypeName = NetworkUtil.getNetworkTypeName(this);
			if (networkTypeName.equals("wifi")) {
				//wifi
				com.b.a.f.a(this, "wifi_download_theme");
				startDownloadThread();
			} else {
				downloadButton.setEnabled(true);
				//非wifi网络提示
				showDialog(getResources().getString(R.string.warm_prompt),
						getResources().getString(R.string.network_is_not_wifi),
						getResources().getString(R.string.cancel),
						new DismissDialogListener(this),
						getResources().getString(R.string.ok),
						new ConfirmDownloadListener(this));
			}
		}
		else {
			// Other network types show the error only while the screen is active.
			if (isActive) {
				NetworkUtil.showNetworkError(this, network);
			}
		}
	}

	final void startDownloadThread() {
		downloadButton.setEnabled(false);

		new ThemeDownloadThread(this).start();
		// Switches to the transferring view at once, without waiting for the first onResult.
		updateDownloadButton(downloadButton, progressBar, DownloadStatus.TRANSFERRING);

	}

	@Override
	public void onResult(DownloadInfo downloadInfo) {
		// Stored even when inactive, so onResume's refresh sees the latest info. A message is sent
		// only while active, and only for the failure, success or transferring states.
		this.downloadInfo = downloadInfo;
		loadedBytes = this.downloadInfo.bytesTotal;
		totalBytes = this.downloadInfo.bytesDone;
		Logger.log("update !! mHasLoadSize = " + loadedBytes + " mDownloadFileSize = " + totalBytes);

		if (isActive) {
			if (downloadInfo.state == DownloadStatus.FAILURE) {
				handler.obtainMessage(MESSAGE_FAILED).sendToTarget();
			} else if (downloadInfo.state == DownloadStatus.SUCCESS) {
				handler.obtainMessage(MESSAGE_FINISHED).sendToTarget();
			} else if (downloadInfo.state == DownloadStatus.TRANSFERRING) {
				handler.obtainMessage(MESSAGE_UPDATE_PROGRESS).sendToTarget();
			}
		}

	}

	protected void saveDownloadState(DownloadStatus status) {
		// Sets the entity's code via toStateCode, then updates the database row for this theme id
		// with the same code; the update result is only logged.
		themeEntity.setDownloadState(DownloadInfo.toStateCode(status));
		String values = "theme_id = " + themeEntity.getThemeId();
		themeDao.themeToValues(themeEntity);
		Logger.log("MaterialThemeDetailActivity", "============ =================updateDBDownloadState  isSucess = "
				+ themeDao.updateThemeDownloadState(themeEntity.getThemeId(), DownloadInfo.toStateCode(status)));
	}

	protected void loadWebDetail() {
		WebDetailClient webViewClient = new WebDetailClient(this);
		// The client is set before loadUrl, so the first page load already goes through it; color
		// 0 makes the background transparent under the drawable.
		webView.setWebViewClient(webViewClient);

		webView.loadUrl(themeEntity.getPreviewUrl());
		webView.setBackgroundColor(0);
		webView.setBackgroundResource(R.drawable.material_detail_web_bg);
	}

	public void exitPage() {
		// Unregisters before finishing so the service stops calling back into this screen.
		MaterialDownloadService.removeCallback(this, filePath);
		finish();
		CompatHelper.resetActivity(this);
	}

	protected void showDownloadSuccessTip() {
		Logger.log("popUpDownloadSucessTip ============= isActive = " + isActive);
		// Shown only while active; otherwise the success state appears through onResume's refresh.
		if (isActive) {
			String themeName = themeEntity.getName();
			String tipText = themeName + getResources().getString(R.string.materail_addto_theme);
			showDialog(getResources().getString(R.string.download_finished), tipText, new DismissClickListener(this));
		}
	}

	protected void unzipResource() {
		// Same path formula as filePath in loadThemeData. Extraction runs on its own thread so the
		// caller is not blocked.
		String zipFile = AppEnvironment.getMaterialDir() + "/" + themeEntity.getThemeId()
				+ themeEntity.getZipUrl().substring(themeEntity.getZipUrl().lastIndexOf("/") + 1);
		Logger.log("unZipMaterialResouce ============= ");
		Thread unzipTask = new Thread(new ThemeUnzipTask(this, zipFile));
		unzipTask.start();
	}

	@Override
	public synchronized void onClick(View view) {
		// The first click locks further clicks. Every handled click, including unknown ids,
		// schedules the unlock one second later.
		if (!clickLocked) {
			clickLocked = true;
			switch (view.getId()) {
				case R.id.btn_return:
					exitPage();
					break;
				case R.id.btn_share_2_frend:
					EventStatistics.recordEvent(this, "0301");
					shareToSina();
					break;
				case R.id.btn_download:
					// Download proceeds when there is no info yet or the state is anything but
					// SUCCESS.
					if (downloadInfo == null || (downloadInfo != null && downloadInfo.state != DownloadStatus.SUCCESS)) {
						handleDownloadClick();
					}
					break;
				default:
					break;
			}
			scheduleUnlockClick();
		}
	}

}
