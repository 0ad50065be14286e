/*
 * Shows the share-and-save screen for a finished puzzle image. It saves or moves the image at
 * AppEnvironment.getSavedPath(), sends it to Weixin or to the login and share activities of the
 * web platforms, and hands it to outside editing apps. onCreate reads the auto-save preference
 * into isSaved and marks the PuzzleManager singleton changed when saving is manual. It then runs
 * initShareSdk, initViews and setClickListeners in that order, because the listeners need the
 * views found first. Slow work runs on helper threads and tasks that report back through
 * messageHandler with the MSG_ codes declared here. isBusy blocks repeat taps until onResume
 * clears it, and isSaved, isRestoredSaved, hasShared and isPuzzleLoading decide whether leaving
 * asks first and whether the image file is deleted.
 */
package com.mt.mttt.share;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.ad.AdCache;
import com.renvozo.net.NetworkUtils;
import com.renvozo.widget.AlertDialogBuilder;
import com.renvozo.widget.StyledDialog;
import com.mt.ikq.mttt.R;
import com.mt.image.JNI;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.activity.RootActivity;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.puzzle.PuzzleManager;
import com.mt.mttt.setting.AccountSettingActivity;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.RenrenClient;
import com.mt.mttt.share.data.ShareProgressDialog;
import com.mt.mttt.share.data.TencentShare;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.StorageUtils;
import com.mt.mttt.util.ToastUtils;
import com.mt.common.NetworkUtil;
import com.mt.analytics.EventStatistics;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;
import java.util.Date;

public class ShareAndSaveActivity extends MTActivity implements View.OnClickListener {

	PuzzleManager								puzzleManager		= PuzzleManager.getInstance();
	/**
	 * Starts true and is replaced in onCreate by the auto-save preference; when false the
	 * save-to-album row is shown and leaving asks before discarding the image.
	 */
	boolean										isSaved				= true;											// 是否已经保存
	/**
	 * Set in onCreate when the restored bundle holds true under savedStateKey, and written back in
	 * onSaveInstanceState; when true, goHome, showExitDialog and deleteTempFile treat the image as
	 * saved.
	 */
	boolean										isRestoredSaved		= false;										// 恢复时值是否已保存
	/**
	 * Set on every share attempt; deleteTempFile removes the image only if sharing happened while
	 * it was unsaved.
	 */
	boolean										hasShared			= false;

	Button										returnButton, homeButton;

	Button										weixinButton, weixinTimelineButton, qzoneButton, sinaButton, tencentButton, renrenButton, shareOtherButton;

	RelativeLayout								saveToAlbumLayout;

	ImageView									saveToAlbumIcon;

	TextView									savedToAlbumText;

	TextView									saveText;

	TextView									savePathText;

	/**
	 * True when, on a fresh start in manual-save mode, PuzzleManager reported no unsaved changes;
	 * goHome then skips the unsaved-image prompt.
	 */
	private boolean								isPuzzleLoading		= false;

	boolean										isRehomePending		= false;

	ShareProgressDialog							shareProgressDialog;

	/**
	 * One listener instance is shared by the six platform buttons.
	 */
	View.OnClickListener						shareClickListener	= new SaveClickListener(this);

	/**
	 * Receives the MSG_ codes below from this class and from its helper threads and tasks.
	 */
	Handler										messageHandler		= new ShareMessageHandler(this);

	public static int							requestCodePick		= 101;

	public static int							requestCodeCapture	= 102;

	public static String						SHARE_PIC_PATH_EXTRA	= "sharePicPath";

	/**
	 * Bundle key under which isRestoredSaved survives activity recreation.
	 */
	private static String						savedStateKey		= "SAVE_KEY";

	/**
	 * Message codes placed in Message.what for messageHandler, which tells the steps apart by
	 * these values.
	 */
	protected final int							MSG_PREPARE_SHARE	= 0x107;
	protected final int							MSG_SHARE_ERROR		= 0x106;

	protected final int							MSG_SAVE_DONE		= 0x110;
	protected final int							MSG_SHARE_DONE		= 0x111;
	protected final int							MSG_SHARE_DELAY		= 0x112;

	protected final int							MSG_SHARE_CLOSE		= 0x113;
	protected final int							MSG_SHARE_REFRESH	= 0x114;
	protected final int							MSG_PROCESS_DONE	= 0x115;
	protected final int							MSG_SAVE_FAILED		= 0x116;
	protected final int							MSG_SAVE_START		= 0x117;
	protected final int							MSG_MEIYAN_START	= 0x217;

	protected final int							MSG_RESUME_REFRESH	= 0x118;

	/**
	 * Option menu ids counted from Menu.FIRST; onOptionsItemSelected compares against
	 * accountMenuId and exitMenuId.
	 */
	protected int								accountMenuId		= Menu.FIRST;
	protected int								exitMenuId			= Menu.FIRST + 1;
	protected int								thirdMenuId			= Menu.FIRST + 2;

	/**
	 * Begins a save that may end in the outside editor, with 1 meaning open the editor afterwards
	 * and 0 meaning not. With unsaved puzzle changes the work goes to RenameRetryThread; otherwise
	 * MSG_SAVE_START with that arg1 is posted directly. The isBusy check drops repeat taps until
	 * onResume resets it.
	 */
	private void startSave(boolean isMeihua) {

		if (!isBusy) {

			isBusy = true;
			int result = 0;
			if (isMeihua) {
				result = 1; // 跳转meihua编辑
			}
			if (puzzleManager.hasUnsavedChanges()) {
				RenameRetryThread renameRetryThread = new RenameRetryThread(this, result);
				renameRetryThread.start();
			} else {
				Message msg = new Message();
				msg.what = MSG_SAVE_START;
				msg.arg1 = result;
				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Shows the rate-the-app dialog only on Wi-Fi, only while both preference flags allow it, and
	 * only after a successful share or when at least three minutes have passed since
	 * getRunAppTime. Showing it sets the need-show flag to false, so it does not appear again.
	 */
	final void showPraiseDialog() {
		if (NetworkUtils.getNetworkStatus(this) == ConnectivityManager.TYPE_WIFI) {
			AppPreferences manager = AppPreferences.getInstance();
			Logger.log("showPraiseDialog manager.isNetworkNeedShowPraiseDialog() " + manager.isNetworkNeedShowPraise());
			if (manager.isNetworkNeedShowPraise()) {
				Logger.log("showPraiseDialog manager.isNeedShowPraiseDialog() " + manager.isNeedShowPraiseDialog());
				if (manager.isNeedShowPraiseDialog()) {

					boolean flag = false;
					long currentTime = (new Date()).getTime();
					long lastTime = manager.getRunAppTime();
					// Whole minutes elapsed; for example 250000 ms gives 250000 / 1000 / 60 = 4,
					// so flag becomes true.
					int minute = (int) ((currentTime - lastTime) / 1000 / 60);
					if (minute < 3) { // 三分钟以内打开过应用，不弹框
						flag = false;
					} else { // 否则，弹框
						flag = true;
					}
					Logger.log("flag " + flag + " currentTime = " + currentTime + " lastTime = " + lastTime);
					if (manager.isShareSnsSuccess() || flag) {
						manager.setNeedShowPraiseDialog(false);

						AlertDialogBuilder alert = new AlertDialogBuilder(ShareAndSaveActivity.this)
						.setMessage(R.string.praise_title)
						.setPositiveButton(R.string.good_praise, new MarketClickListener(ShareAndSaveActivity.this))
						.setNegativeButton(R.string.no_thanks, new DismissLogClickListener(ShareAndSaveActivity.this));
						StyledDialog dialog = alert.create();

						// Outside taps are ignored, so the user must pick one of the two buttons.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				}
			}
		}
	}

	/**
	 * Called from onCreate in auto-save mode. Pending changes are written by SaveInBackgroundTask;
	 * otherwise MSG_PROCESS_DONE is posted at once, so the screen ends in the same state either
	 * way.
	 */
	private void autoSave() {

		if (puzzleManager.hasUnsavedChanges()) {
			SaveInBackgroundTask task = new SaveInBackgroundTask(this, this, "", resources.getString(R.string.data_processing));
			task.execute();
		} else {
			messageHandler.sendEmptyMessage(MSG_PROCESS_DONE);
		}
	}

	/**
	 * With pending changes the work goes to ClearCacheTask. Otherwise the file already written is
	 * moved into the camera directory under its own name, then registered with the media store and
	 * the media scanner before MSG_PROCESS_DONE.
	 */
	final void saveToAlbum() {
		if (puzzleManager.hasUnsavedChanges()) {
			ClearCacheTask task = new ClearCacheTask(this, this, "", resources.getString(R.string.data_processing));
			task.execute();
		} else {
			String sourcePath = AppEnvironment.getSavedPath();
			// Keeps only the file name: for a source ending /x/abc.jpg, the text after the last
			// slash is abc.jpg, which is appended to getCameraDir().
			String targetPath = AppEnvironment.getCameraDir() + sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
			File target = new File(targetPath);
			new File(sourcePath).renameTo(target);
			AppEnvironment.clearPreference(targetPath);
			// The media store and scanner calls read getSavedPath again, after clearPreference has
			// been given the target path.
			StorageUtils.insertImageToMediaStore(AppEnvironment.getSavedPath(), getApplicationContext());
			StorageUtils.scanMediaFile(AppEnvironment.getSavedPath(), getApplicationContext());
			messageHandler.sendEmptyMessage(MSG_PROCESS_DONE);
		}
	}

	/**
	 * Runs StatFlushTask on a new thread; onResume calls this on every resume.
	 */
	private void startBackgroundTask() {
		StatFlushTask task = new StatFlushTask(this);
		Thread thread = new Thread(task);
		thread.start();
	}

	/**
	 * Guards startSave and startMeiyanCamera against repeat taps; it is cleared in onResume and in
	 * the default branch of shareToPlatform.
	 */
	boolean												isBusy					= false;

	/**
	 * Filled in initShareSdk by JNI ToolMtEncode and passed to both Weixin SDK factory calls; it
	 * stays empty until then.
	 */
	String												encodedSharePath		= "";

	/**
	 * 初始化分享SDK
	 */
	private void initShareSdk() {

		// ToastUtils gets the application context here, before shareToWeixin can show its failure
		// toast.
		ToastUtils.init(this.getApplicationContext());

		shareProgressDialog = new ShareProgressDialog(this);
		shareProgressDialog.setTitle(resources.getString(R.string.share_please_wait));
		shareProgressDialog.setMessage(resources.getString(R.string.share_data_progressing));

		encodedSharePath = new JNI().ToolMtEncode(AppEnvironment.encodedData, false);

		//load wechat
		com.tencent.mm.sdk.openapi.b_2 api = com.tencent.mm.sdk.openapi.e.a(this, encodedSharePath, false);
		api.a(encodedSharePath);

	}

	/**
	 * 初始化View
	 */
	private void initViews() {

		//返回 包容器
		returnButton = (Button) findViewById(R.id.btn_share_return);
		homeButton = (Button) findViewById(R.id.btn_share_home);
		// Launches flagged isFromExternalAction hide the home button; goHome sends those launches
		// back with needExit.
		if (this.getIntent().getBooleanExtra("isFromExternalAction", false)) {
			homeButton.setVisibility(View.GONE);
		}

		//分享按钮
		weixinButton = (Button) findViewById(R.id.btn_shareWeiXin);
		weixinTimelineButton = (Button) findViewById(R.id.btn_shareWeiXin_timeline);
		qzoneButton = (Button) findViewById(R.id.btn_shareQzone);
		sinaButton = (Button) findViewById(R.id.btn_shareSina);
		tencentButton = (Button) findViewById(R.id.btn_shareTencent);
		renrenButton = (Button) findViewById(R.id.btn_shareRenren);
		shareOtherButton = (Button) findViewById(R.id.btn_share2other);

		//保存到相册
		saveToAlbumIcon = (ImageView) findViewById(R.id.img_save_to_album);
		savedToAlbumText = (TextView) findViewById(R.id.tvw_saved2album);
		saveText = (TextView) findViewById(R.id.tv_save);
		saveToAlbumLayout = (RelativeLayout) findViewById(R.id.rlayout_save_to_album);
		// 跳转meihua接口
		View llJump2Mtxxmeihua = findViewById(R.id.llayout_jump2mtxxmeihua);
		llJump2Mtxxmeihua.setVisibility(View.VISIBLE);

		findViewById(R.id.btn_meihua).setOnClickListener(this);
		findViewById(R.id.btn_meiyan).setOnClickListener(this);

		// The camera-app row stays visible only when AppConfig requires third-party apps or that
		// package is installed.
		if (!AppConfig.isNeedThirdApp() && !AppConfig.isPackageInstalled(this, "com.renvozo.meiyancamera")) {
			findViewById(R.id.rlayout_meiyan).setVisibility(View.GONE);
		}

		//保存路径
		savePathText = (TextView) findViewById(R.id.tv_save_path);

	}

	/**
	 * Deletes the image file only when it was shared, never saved, and not restored as saved; a
	 * saved or unshared image is kept.
	 */
	final void deleteTempFile() {
		if (!isRestoredSaved && (!isSaved && hasShared)) {
			new File(AppEnvironment.getSavedPath()).delete();
		}
	}

	private void setClickListeners() {
		saveToAlbumLayout.setOnClickListener(new SaveClickListener2(this));

		// In auto-save mode autoSave handles the file, so the manual save row is hidden; in manual
		// mode it is shown.
		if (isSaved) {
			saveToAlbumLayout.setVisibility(View.GONE);
		} else {
			saveToAlbumLayout.setVisibility(View.VISIBLE);
		}
		// The saved-tick icon starts invisible; onResume checks its visibility to decide on a
		// refresh in auto-save mode.
		saveToAlbumIcon.setVisibility(View.INVISIBLE);
		weixinButton.setOnClickListener(shareClickListener);
		weixinTimelineButton.setOnClickListener(shareClickListener);
		qzoneButton.setOnClickListener(shareClickListener);
		sinaButton.setOnClickListener(shareClickListener);
		tencentButton.setOnClickListener(shareClickListener);
		renrenButton.setOnClickListener(shareClickListener);
		shareOtherButton.setOnClickListener(new ProcessClickListener(this));
		homeButton.setOnClickListener(new PreviewClickListener(this));
		returnButton.setOnClickListener(new CloseClickListener(this));

	}

	/**
	 * With an unsaved image, the user is asked first and ExitClickListener handles the
	 * confirmation. Otherwise this broadcasts the close action, releases the PuzzleManager
	 * singleton, restarts RootActivity with CLEAR_TOP (adding needExit for external launches) and
	 * finishes. An exception is logged and the activity stays open.
	 */
	final void goHome() {
		if (!isRestoredSaved && (!isSaved && !isPuzzleLoading)) {
			this.showDialog(getString(R.string.prompt), getResources().getString(R.string.rehome_unsave), getString(R.string.cancel), null, getString(R.string.ok),
					new ExitClickListener(this));
		} else {
			try {
				Intent intent = new Intent().setAction("com.mt.mttt.close.action");
				sendBroadcast(intent);
				puzzleManager.release();
				if (!this.getIntent().getBooleanExtra("isFromExternalAction", false)) {
					Intent i1 = new Intent(this, RootActivity.class);
					i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i1);
					AdCache.clearSavedAd();

				} else {

					Intent i1 = new Intent(this, RootActivity.class);
					i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i1.putExtra("needExit", true);//需要退出
					startActivity(i1);
				}

				finish();
				CompatHelper.resetActivity(this);
				AdCache.clearSavedAd(); // 清空缓存的广告
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * 检查微信引入所要求的版本是否达到
	 */
	private boolean isWeixinVersionSupported() {

		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
			String versionName = pinfo.versionName;
			int versionNum = Integer.parseInt(versionName.substring(0, 1));

			if (versionNum < 4) {
				return false;
			} else {
				return true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}

	}

	final void openMeihuaEditor() {
		// 跳转到meihua编辑
		Intent intentMeihua = new Intent("com.renvozo.intent.action.MEIHUA");

		intentMeihua.setComponent(new ComponentName("com.mt.mtxx.mtxx", "com.renvozo.mtxx.img.IMGMainActivity"));

		intentMeihua.setDataAndType(Uri.fromFile(new File(AppEnvironment.getSavedPath())), "image/*");
		this.startActivity(intentMeihua);
	}

	/**
	 * Offered when the editor app is missing; the download button goes to
	 * DownloadMtxxClickListener.
	 */
	final void showUninstallMeituDialog() {
		new AlertDialogBuilder(this)
				.setMessage(R.string.uninstall_meituxiuxiu)
				.setPositiveButton(R.string.download, new DownloadMtxxClickListener(this))
				.setNegativeButton(R.string.cancel, new DismissClickListener(this))
				.create()
				.show();
	}

	final void showUninstallMyxjDialog() {
		new AlertDialogBuilder(this)
				.setMessage(getResources().getString(R.string.uninstall_myxj))
				.setPositiveButton(getResources().getString(R.string.download), new MeiyanConfirmClickListener(this))
				.setNegativeButton(getResources().getString(R.string.cancel), new MeiyanCancelClickListener(this))
				.create()
				.show();
	}

	/**
	 * Works like startSave for the camera app: pending changes go through RenameBeautyThread,
	 * otherwise MSG_MEIYAN_START is posted, and isBusy blocks repeats.
	 */
	private void startMeiyanCamera() {
		if (!isBusy) {
			isBusy = true;
			if (puzzleManager.hasUnsavedChanges()) {
				RenameBeautyThread renameBeautyThread = new RenameBeautyThread(this);
				renameBeautyThread.start();
			} else {
				Message msg = new Message();
				msg.what = MSG_MEIYAN_START;
				messageHandler.sendMessage(msg);

			}
		}
	}

	/**
	 * Picks the warning by save state. Unsaved images get the exit_unsave text with
	 * FinishOrExitClickListener, saved ones get the plain exit text with ExitWithLogClickListener,
	 * and cancel does nothing in both cases.
	 */
	private void showExitDialog() {
		if (!isRestoredSaved && !isSaved) {
			this.showDialog(getString(R.string.prompt), getResources().getString(R.string.exit_unsave), getString(R.string.ok), new FinishOrExitClickListener(this),
					getString(R.string.cancel), null);
		} else {
			this.showDialog(getString(R.string.prompt), getResources().getString(R.string.exit_mttt), getString(R.string.ok), new ExitWithLogClickListener(this),
					getString(R.string.cancel), null);
		}
	}

	/**
	 * Uses a different broadcast action from the one goHome sends.
	 */
	final void sendCloseBroadcast() {
		Intent intent = new Intent();
		intent.setAction("MTTT_CLOSE_ACTIVITY_ACTION");
		sendBroadcast(intent);
	}

	/**
	 * 分享到平台
	 * @param itemId 表示按钮ID
	 */
	protected void shareToPlatform(int itemId) {

		// Set before any branch, so even a failed network check counts as shared for
		// deleteTempFile.
		hasShared = true;

		// The two Weixin targets skip the network check and the account store; MSG_SHARE_DELAY is
		// posted around the direct SDK call.
		if (itemId == R.id.btn_shareWeiXin) {
			EventStatistics.recordEvent(this, "0608");
			messageHandler.sendEmptyMessage(MSG_SHARE_DELAY);
			shareToWeixin(false);
		} else if (itemId == R.id.btn_shareWeiXin_timeline) {
			messageHandler.sendEmptyMessage(MSG_SHARE_DELAY);
			EventStatistics.recordEvent(this, "0610");
			shareToWeixin(true);
		} else {
			// Only network type 1 continues; any other value travels in arg1 of MSG_SHARE_ERROR
			// and the method stops.
			int	nt = NetworkUtil.getNetworkType(this.getApplicationContext());
			if (nt != 1) {
				Message msg = new Message();
				msg.what = MSG_SHARE_ERROR;
				msg.arg1 = nt;
				messageHandler.sendMessage(msg);
				return;
			}
			String blogName = null;
			Class<?> loginClass = null;
			Class<?> shareClass = null;
			// Sina and Tencent clear needLogin and open their share activity directly once a token
			// exists; Renren and Qzone keep it, so LoginCheckTask checks the stored login first.
			boolean needLogin = true;

			switch (itemId) {
			case R.id.btn_shareSina:
				EventStatistics.recordEvent(this, "0603");
				blogName = WeiboShare.prefsName;
				loginClass = SinaLoginActivity.class;
				shareClass = SinaShareActivity.class;
				needLogin = false;
				break;
			case R.id.btn_shareTencent:
				EventStatistics.recordEvent(this, "0605");
				blogName = TencentShare.platformKey;
				loginClass = TencentLoginActivity.class;
				shareClass = TencentShareActivity.class;
				needLogin = false;
				break;
			case R.id.btn_shareRenren:
				EventStatistics.recordEvent(this, "0606");
				blogName = RenrenClient.storeName;
				loginClass = RenrenLoginActivity.class;
				shareClass = RenrenShareActivity.class;
				break;
			case R.id.btn_shareQzone:
				EventStatistics.recordEvent(this, "0604");
				blogName = "Qzone";
				loginClass = QzoneLoginActivity.class;
				shareClass = QzoneShareActivity.class;
				break;
			default:
				// An unrecognised id releases isBusy and returns without sharing.
				isBusy = false;
				return;
			}
			AccountStore store = new AccountStore(getApplicationContext());
			String token = store.getToken(blogName);

			String uid = store.getUid(blogName);
			boolean hasToken = false;

			Logger.log("share", "blogName=" + blogName + " uid=" + uid);

			// Both token and uid must be non-null and non-empty; if either is missing, the
			// platform's login activity opens instead.
			if (token != null && !token.equalsIgnoreCase("") && uid != null && !uid.equalsIgnoreCase("")) {
				hasToken = true;
			}

			if (hasToken == false) {
				Intent intent = new Intent(this, loginClass);
				startActivity(intent);
				CompatHelper.setupActivity(this);
				// MSG_SHARE_DELAY follows the activity start after 800 ms.
				messageHandler.sendEmptyMessageDelayed(MSG_SHARE_DELAY, 800);
			} else {
				if (needLogin) {
					LoginCheckTask loginCheckTask = new LoginCheckTask(this, blogName, shareClass);
					loginCheckTask.execute();
				} else {
					Intent intent = new Intent(this, shareClass);
					startActivity(intent);
					CompatHelper.setupActivity(this);
					messageHandler.sendEmptyMessageDelayed(MSG_SHARE_DELAY, 800);
				}
			}
		}
	}

	/**
	 * 分享微信的请求实现
	 * @param isComment 是否为朋友圈，true=朋友圈,false=微信好友
	 */
	public void shareToWeixin(boolean isComment) {
		com.tencent.mm.sdk.openapi.b_2 api;
		try {

			// A fresh SDK object is made for each share, using the encoded value from
			// initShareSdk.
			api = com.tencent.mm.sdk.openapi.e.a(this, encodedSharePath);

			// Needs the package reported as installed (result 1) and a supported version;
			// otherwise the not-installed dialog is shown.
			if (AppConfig.checkPackageInstalled(this.getApplicationContext(), "com.tencent.mm") == 1 && isWeixinVersionSupported()) {

				// Timeline shares also need the value returned by api.a() to reach the fixed
				// threshold; below it the same not-installed dialog appears.
				if (isComment && api.a() < 0x21020001) {

					new AlertDialogBuilder(ShareAndSaveActivity.this)
							.setTitle(getString(R.string.prompt))
							.setMessage(R.string.share_uninstalled_weixin)
							.setNeutralButton(R.string.ok, new CancelClickListener(this)).create()
							.show();

				} else {

					WeixinStatsThread weixinStatsThread = new WeixinStatsThread(this);
					weixinStatsThread.start();

					WXImageObject imgObj = new WXImageObject();
					// The image is copied into a hidden folder on external storage under a
					// millisecond-timestamp name, and the SDK gets the path of that copy.
					String tempFilePath = Environment.getExternalStorageDirectory().getPath() + "/.weixinTemp/";
					FileUtils2.ensureDirectory(tempFilePath);
					tempFilePath = tempFilePath + System.currentTimeMillis() + ".jpg";
					File tempFile = new File(tempFilePath);
					FileUtils2.copyFile(new File(AppEnvironment.getSavedPath()), tempFile);
					imgObj.setImagePath(tempFilePath);

					WXMediaMessage	wxMsg = new WXMediaMessage();
					wxMsg.mediaObject = imgObj;

					Bitmap bmp = BitmapOperator.loadSampledBitmap(tempFilePath, 120);
					// 设置缩略图
					float	width = bmp.getWidth(), height = bmp.getHeight();
					// Scales so the longer side becomes 120 px: a 240x180 sample gives scale 2 and
					// a 120x90 thumbnail, and a 120x90 sample gives scale 1 and stays the same.
					float	scale = Math.max(height, width) / 120.0f;
					Bitmap	bmp2 = Bitmap.createScaledBitmap(bmp, (int) (width / scale), (int) (height / scale), true);
					Logger.log("share", bmp2.getWidth() + "*" + bmp2.getHeight());
					wxMsg.thumbData = BitmapOperator.toPngBytes(bmp2, true);
					Logger.log("share", "thumbData.length=" + wxMsg.thumbData.length);
					// Both bitmaps are recycled once the PNG bytes have been taken.
					BitmapOperator.recycleBitmap(bmp);
					BitmapOperator.recycleBitmap(bmp2);

					com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();
					req.a = "img" + System.currentTimeMillis();
					req.b = wxMsg;
					// isComment maps to 1 and a friend chat to 0.
					req.c_3 = isComment ? 1 : 0;
					boolean result_weixin = api.a(req);
					Logger.log("share", "weixin send result=" + result_weixin);
					if (!result_weixin) {
						// A false return from the send call shows the request-failed toast.
						ToastUtils.show(getString(R.string.share_request_failed));
					}
				}

			} else {

				new AlertDialogBuilder(ShareAndSaveActivity.this)
						.setTitle(getString(R.string.prompt))
						.setMessage(R.string.share_uninstalled_weixin)
						.setNeutralButton(R.string.ok, new NoOpClickListener(this)).create()
						.show();

			}

		} catch (Exception e) {
			Logger.logException(e);
		} catch (OutOfMemoryError e) {
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		String eventId;
		// Each button records its statistics event id before acting: btn_meihua and
		// btn_jump2mtxxmeihua call startSave(true), btn_meirong calls startSave(false), and
		// btn_meiyan starts the camera flow.
		switch (v.getId()) {
		case R.id.btn_meihua:
			eventId = "0613";
			EventStatistics.recordEvent(this.getBaseContext(), eventId);
			this.startSave(true);
			break;

		case R.id.btn_meirong:
			eventId = "0614";
			EventStatistics.recordEvent(this.getBaseContext(), eventId);
			this.startSave(false);
			break;

		case R.id.btn_meiyan:
			eventId = "0617";
			EventStatistics.recordEvent(this.getBaseContext(), eventId);
			this.startMeiyanCamera();
			break;

		case R.id.btn_jump2mtxxmeihua: // 跳转美化
			eventId = "0613";
			EventStatistics.recordEvent(this.getBaseContext(), eventId);
			this.startSave(true);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.share_and_save_activity);

		// The auto-save preference decides the mode for the whole screen.
		isSaved = AppPreferences.getInstance().isAutoSaveKey();

		if (!isSaved) {
			// Only on a fresh start in manual mode: isPuzzleLoading records that there were no
			// unsaved changes, then the manager is marked changed.
			if (savedInstanceState == null) {
				if (!puzzleManager.hasUnsavedChanges()) {
					isPuzzleLoading = true;
				}
				puzzleManager.setChanged(true);
			}
		}

		initShareSdk();

		initViews();
		setClickListeners();
		if (isSaved) {
			autoSave();
		}

		// A restored state flagged as saved clears the changed mark, posts MSG_PROCESS_DONE and
		// sets isRestoredSaved, which onSaveInstanceState then keeps for later recreations.
		if (savedInstanceState != null && savedInstanceState.getBoolean(savedStateKey)) {
			puzzleManager.setChanged(false);
			messageHandler.sendEmptyMessage(MSG_PROCESS_DONE);
			isRestoredSaved = true;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Account management comes first and exit second, by the order argument.
		menu.add(0, accountMenuId, 1, R.string.share_accountManage);

		menu.add(0, exitMenuId, 2, R.string.exit);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == accountMenuId) {
			// 账户管理
			Intent intent = new Intent(this, AccountSettingActivity.class);
			startActivity(intent);
			CompatHelper.setupActivity(this);
		} else if (item.getItemId() == exitMenuId) {
			showExitDialog();
		}
		// Returns true for every item, including unrecognised ones.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		startBackgroundTask();
		// Resetting isBusy here lets the save and editor buttons work again after returning from
		// another screen.
		isBusy = false;
		// A refresh is posted in manual-save mode, or in auto-save mode once the saved icon is
		// visible.
		if (!isSaved || (isSaved && saveToAlbumIcon.getVisibility() == View.VISIBLE)) {
			messageHandler.sendEmptyMessage(MSG_RESUME_REFRESH);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only isRestoredSaved is stored; isSaved is read again from preferences in onCreate.
		outState.putBoolean(savedStateKey, isRestoredSaved);
		super.onSaveInstanceState(outState);
	}
}
