/*
 * Opens from an intent carrying an AdInfo extra and an mttt address, works out which album
 * function the address asks for, and makes sure the ad's first material is present before
 * launching it. Missing material is downloaded through MaterialDownloadService, which calls
 * onResult. onResult and the helper listeners post codes to ActivityHandler, which drives the
 * progress dialog, the file check and the final album launch. The handler, progress dialog, byte
 * counts, download path and theme id are package fields shared with those helpers and the worker
 * threads, so together they hold the state of one download attempt.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.renvozo.net.DownloadInfo;
import com.renvozo.net.DownloadStatus;
import com.renvozo.net.NetworkUtils;
import com.renvozo.net.request.ResultListener;
import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.ikq.mttt.R;
import com.mt.ikq.mttt.fepv.NativeBridge;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.material.database.access.MaterialEntityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetRequestActivity extends Activity implements ResultListener {
	/**
	 * Message code that ActivityHandler treats as material ready, open the album.
	 */
	private final int messageCode = 10;
	String logTag = "GetRequestActivity";
	int themeId;
	ProgressDialog progressDialog;
	/**
	 * Ids still to download, filled by collectNeedLoadIds and read by MaterialLoadThread to decide
	 * whether to start a download.
	 */
	ArrayList<Integer> needLoadIdList = new ArrayList<Integer>();
	/**
	 * Byte counts copied from each download update in onResult and read by ActivityHandler to
	 * compute the progress value.
	 */
	float hasLoadSize;
	float downloadFileSize;
	DownloadInfo downloadData = null;
	String downloadPath;
	AdInfo adInfo;
	MaterialEntityManager materialDao;
	/**
	 * Built during construction on the main thread, so its messages run there even when posted
	 * from worker threads.
	 */
	Handler handler = new ActivityHandler(this);
	/**
	 * Posts one download count for the id as a JSON array string. Returns 1 when the reply's
	 * result is "success" and -1 otherwise, including a null reply; MaterialLoadThread calls it
	 * from its own thread.
	 */
	int countDownload(int id) {
		String downLoadStatistics = "[{\"id\":\"" + id + "\",\"downcount\":"
				+ 1 + "}]";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("download", downLoadStatistics);
		final HttpResponse response = ApiClient.getInstance().post(
				"http://stats.example/statistics/acountdownload", param);
		if (null != response && "success".equals(response.result)) {
			return 1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Saved in onSaveInstanceState and restored in onCreate under the same key.
	 */
	private Uri cameraImageUri = null;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	/**
	 * null if contains no ad function
	 */
	AdButton functionParams;

	/**
	 * Only the mttt scheme yields a function. Host tietu maps to type 5 and pintu to type 2, and
	 * any other host keeps the AdButton's default type. The result is also stored in
	 * functionParams, which the handler and the retry listener reuse.
	 */
	private AdButton parseAdFunction(Uri data) {
		String urlString = data.toString();
		String scheme = data.getScheme();
		String host = data.getHost();
		@SuppressWarnings("unused")
		String mid = data.getQueryParameter("mid");
		String adId = data.getQueryParameter("adid");
		Logger.logMessage(logTag, "urlString=" + urlString + " scheme=" + scheme
				+ " host=" + host + " host=" + mid + " adId=" + adId);
		if (!"mttt".equals(scheme)) {
			return null;
		}
		AdButton function = new AdButton();
		functionParams = function;
		if ("tietu".equals(host)) {
			function.functionType = 5;
		} else if ("pintu".equals(host)) {
			function.functionType = 2;
		}
		return function;
	}
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(cameraImageUri != null){
			outState.putParcelable("camera image save uri",cameraImageUri);
		}
		
	}
	/**
	 * Back handling is delegated to NativeBridge, and super is not called.
	 */
	@Override
	public void onBackPressed() {
		NativeBridge.onBackPressed(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The activity finishes at once unless the intent carries both the mtAd extra and a data URI
	 * that parses to a function.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(savedInstanceState !=null){
        	cameraImageUri = savedInstanceState.getParcelable("camera image save uri");
        } 
		materialDao = new MaterialEntityManager(
				BaseApplication.getInstance());
		
		adInfo = (AdInfo) getIntent().getSerializableExtra("mtAd");
		final Uri data = getIntent().getData();
		if (adInfo == null || data == null) {
			finish();
		} else {
			final AdButton function = parseAdFunction(data);
			if (function == null) {
				finish();
			} else {
				doFunction(function);
			}
		}
	}


	/**
	 * Looks only at the first material. Its id is queued when the database has no materials for
	 * it, and a theme row built from the material's URLs, count and name is inserted when no theme
	 * exists. Returns the shared field list, not a copy; a non-numeric materialId throws
	 * NumberFormatException.
	 */
	ArrayList<Integer> collectNeedLoadIds() {
		needLoadIdList.clear();
		final AdMaterial material = adInfo.materials.get(0);
		final int materialId = Integer.parseInt(material.materialId);
		if (!materialDao.hasMaterials(materialId)) {
			needLoadIdList.add(materialId);
		}
		if (!materialDao.hasThemes(materialId)) {
			Logger.logInfo("getCurNeedLoadIdList");
			final MaterialThemeEntity theme = new MaterialThemeEntity();
			theme.setIsShowTheme(1);
			theme.setThemeId(materialId);
			theme.setPreviewUrl(material.previewUrl);
			theme.setZipUrl(material.zipUrl);
			theme.setPreviewUrl(material.previewUrl);
			theme.setMaterialCount(material.count);
			theme.setThumbnailUrl(material.thumbnailUrl);
			theme.setTopThumbnailUrl(material.topThumbnailUrl);
			theme.setName(material.name);
			materialDao.insertTheme(theme);
		}
		return needLoadIdList;
	}

	/**
	 * Either dialog may be null or already closed, and only showing ones are dismissed. Dismissing
	 * the progress dialog triggers its finish listener unless that listener was cleared.
	 */
	final void dismissDialogs() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private Dialog dialog;

	/**
	 * Gatekeeper for an ad function. With no mounted storage it shows a toast and finishes, and
	 * with a network status other than 1 it shows the network error dialog and stays open. Ads
	 * without materials, or whose material is already stored, post code 10 straight away.
	 * Otherwise the download starts directly on Wi-Fi, or after a confirmation dialog on other
	 * networks.
	 */
	final void doFunction(AdButton adFunction) {
		String sdcardState = android.os.Environment.getExternalStorageState();
		if (!sdcardState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.sdcard_fail),
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		int networkStatus = NetworkUtils
				.getNetworkStatus(getApplicationContext());
		if (networkStatus != 1) {
			NetworkUtils.showNetworkErrorDialog(this, networkStatus);
			return;
		}
		Logger.logMessage(logTag, "doFunction");
		AdStatistics.logFunctionClick(getApplicationContext(), adInfo,
				adFunction);

		if (adInfo == null || adInfo.materials == null
				|| adInfo.materials.size() == 0) {
			Message message = new Message();
			message.arg1 = adFunction.functionType;
			message.what = messageCode;
			handler.sendMessage(message);
		} else {
			AdMaterial material = adInfo.materials.get(0);
			// themeId is set here because the success path in CheckFileRunnable updates this
			// theme's download state.
			themeId = Integer.parseInt(material.materialId);
			ArrayList<Integer> materialsNeedLoad = collectNeedLoadIds();
			if (materialsNeedLoad.size() == 0
					|| materialDao.hasMaterials(Integer
							.parseInt(material.materialId))) {
				Message message = new Message();
				message.arg1 = adFunction.functionType;
				message.what = messageCode;
				handler.sendMessage(message);
			} else {
				if (adInfo.materials != null && adInfo.materials.size() > 0) {
					Logger.logMessage(
							logTag,
							adInfo.materials.get(0).materialId+" "+ adInfo.materials.get(0).zipUrl );
					// Any network type name other than "wifi" asks first; the negative button
					// finishes the activity and the positive one posts 104.
					if (!NetworkUtils.getNetworkTypeName(
							getApplicationContext()).equals("wifi")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage(getResources().getString(
								R.string.wifi_download_tips));
						builder.setNegativeButton(
								getResources().getString(
										R.string.try_again_after),
								new ExitDialogClickListener(this));
						builder.setPositiveButton(
								getResources().getString(R.string.go_on),
								new RetryClickListener(this));
						AlertDialog alert = builder.create();
						alert.setCanceledOnTouchOutside(false);
						alert.show();
					} else {
						showDownloadProgress(adFunction);
					}
				} else {
					Message message = new Message();
					message.arg1 = adFunction.functionType;
					message.what = messageCode;
					handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Shown after a failed download or import. Retrying reruns doFunction with functionParams,
	 * while the cancel button or back finishes the activity; touches outside are ignored.
	 */
	final void showDownloadAgainDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.material_download_again));
		builder.setNegativeButton(
				getResources().getString(R.string.download_again),
				new RetryDownloadListener(this));
		builder.setPositiveButton(getResources().getString(R.string.cancel),
				new ExitDialogCancelListener(this));
		AlertDialog alert = builder.create();
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				finish();
			}
		});
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	public GetRequestActivity() {
	}

	/**
	 * The dialog cannot be cancelled by back, and its dismiss listener finishes the activity, so
	 * any later dismissal ends the flow unless the listener is removed first. The download itself
	 * starts on MaterialLoadThread.
	 */
	public void showDownloadProgress(final AdButton function) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(getResources().getString(
				R.string.material_downing)); // 标题
		progressDialog.setProgress(0);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.setOnDismissListener(new FinishOnDismissListener(this));
		new MaterialLoadThread(this).start();
	}

	/**
	 * Called with each download update. It stores the data and byte counts, then posts 102 on
	 * failure, 101 on success and 100 while transferring, so all UI work happens on the handler's
	 * thread; other states post nothing.
	 */
	@Override
	public void onResult(DownloadInfo data) {

		downloadData = data;
		hasLoadSize = downloadData.bytesTotal;
		downloadFileSize = downloadData.bytesDone;
		Logger.logMessage(logTag, "update !! mHasLoadSize = " + hasLoadSize
				+ " mDownloadFileSize = " + downloadFileSize);
		Logger.logMessage(logTag, "data.state = " + data.state);
		if (data.state == DownloadStatus.FAILURE) {
			handler.obtainMessage(102).sendToTarget();
		} else if (data.state == DownloadStatus.SUCCESS) {
			handler.obtainMessage(101).sendToTarget();
		} else if (data.state == DownloadStatus.TRANSFERRING) {
			handler.obtainMessage(100).sendToTarget();
		}
	}



}
