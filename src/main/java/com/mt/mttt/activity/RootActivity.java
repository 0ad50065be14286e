/*
 * Home screen that routes taps to the puzzle album, the single-image album, the material center,
 * settings and the ad area. An isBusy lock, released 800 ms later, makes a fast double tap open
 * only one screen. It also drives update checks: UpdateManager reports back through the
 * UpdateCheckListener methods, which clear the progress dialog, isCheckingUpdate and isBusy. Push
 * notices, the ad banner and a background runnable are started from the lifecycle methods, and a
 * needExit extra in onCreate or onNewIntent finishes the screen and schedules a delayed task.
 */
package com.mt.mttt.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdInfo;
import com.renvozo.ad.AdLoader;
import com.renvozo.ad.AdManager;
import com.renvozo.ad.AdManager2;
import com.renvozo.ad.DefaultAdReceiver;
import com.renvozo.net.NetworkUtils;
import com.renvozo.push.PushData;
import com.renvozo.push.PushManager;
import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.materialCenter.MaterialCenterActivity;
import com.mt.mttt.materialDownload.MaterialDownloadService;
import com.mt.mttt.mtalbum.SelectedImages;
import com.mt.mttt.mtalbum.selection.AlbumSelection;
import com.mt.mttt.recommend.RecommendManager;
import com.mt.mttt.setting.SettingRootActivity;
import com.mt.mttt.setting.UpdateCheckListener;
import com.mt.mttt.setting.UpdateInfo;
import com.mt.mttt.setting.UpdateManager;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.StorageUtils;
import com.mt.mttt.util.ToastUtils;

import java.io.File;
import java.util.Date;
import java.util.Timer;

//主界面
public class RootActivity extends MTBaseActivity implements
        View.OnClickListener, UpdateCheckListener {

    private long lastPressTime;

    /**
     * Set from the needExit extra and by exitApp. While it is true, onResume does not resume ads
     * and onPause does not preload them.
     */
    private boolean needExit;

    AdManager adManager;

    /**
     * Copied from the homepage-ad setting in loadAd; onPause preloads ads only while it is true.
     */
    private boolean canShowAd;
    ViewGroup adContainer;

    private ProgressDialog progressDialog = null;

    private RelativeLayout settingLayout;// 设置布局
    private Button decopicButton;// 去痕
    private Button puzzleButton;// 拼图按钮
    private Button materialCenterButton;// 素材中心按钮

    ImageView softTipImage;
    ImageView materialCountTip;

    protected final int pauseMsg = 104;
    protected final int resumeMsg = 105;


    /**
     * Click lock. onClick and checkUpdate return at once while it is set. onResume, onError,
     * onUpdateFound, a failed checkSdCard and the task scheduled by resetClickLockLater clear it.
     */
    boolean isBusy = false;
    protected boolean updating = false;

    boolean adLoadStarted = false;

    Handler messageHandler = new RootHandler(this);

    protected int exitMenuId = Menu.FIRST;// 退出
    protected int updateMenuId = Menu.FIRST + 1;// 检查更新

    // whether is checking update currently
    boolean isCheckingUpdate = false;

    /**
     * Lets showPushNotice open at most one push dialog. It is cleared again when no push data
     * arrived and before a menu update check.
     */
    boolean hasShownPushDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("MtttActivity", "RootActivity onCreate");
        super.onCreate(savedInstanceState);

        needExit = getIntent().getBooleanExtra("needExit", false);
        if (needExit) {
            exitApp();
        }

        setContentView(R.layout.root_activity);

        initViews();

        // 检查好评
        checkPraiseDialog();

        if (AppConfig.isNeedThirdApp()) {
            showPushDialogs();
        }

        adContainer = (ViewGroup) this.findViewById(R.id.layout_ad);

        // loadAd measures the container's visible rectangle, which has no size before layout, and
        // takes the saved state for restoring ads. This listener receives both the activity and
        // that state.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new RootLayoutListener(this, savedInstanceState));

        // 每次进行启动素材下载的服务
        startService(new Intent(this, MaterialDownloadService.class));// 启动素材下载的服务
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Ensures the app directory exists, switches Logger off and, when the praise dialog is due,
     * stores the current time as the run time. Both branches return true, and onCreate ignores the
     * result.
     */
    private boolean checkPraiseDialog() {
        FileUtils2.createDirectory(AppEnvironment.getAppDir());
        Logger.enabled = false;
        AppPreferences.getInstance();

        AppPreferences prefs = AppPreferences.getInstance();
        boolean needPraise = prefs.isNeedShowPraiseDialog();
        if (needPraise) {
            Logger.info("isNeedShowPraiseDialog");
            prefs.setRunAppTime(new Date().getTime());
            return true;
        } else {
            return true;
        }
    }

    // 非首次安装时弹出推送对话框
    private void showPushDialogs() {

        // Push notices and recommendations run only when handleVersionUpgrade returns a state
        // other than 1.
        int loadingState = AppConfig.handleVersionUpgrade(this, true);

        Logger.info(">>>>LoadingState = " + loadingState);

        if (loadingState != 1) {
            // The current push data, then the update data (when update checks are enabled), both
            // go through showPushNotice. The second is dropped if the first already opened a
            // dialog.
            showPushNotice(PushManager.getCurrentPushData());

            if (AppConfig.isNeedCheckUpdate(getResources())) {
                showPushNotice(PushManager.getUpdateData());
            }

            Logger.info(">>>>RecommendUtil.hasCheckPush = "
                    + RecommendManager.recommendEnabled + " hasShowPushDialog = "
                    + hasShownPushDialog);

            // If no dialog has been shown and recommendations are not enabled, the recommend
            // dialog pops up. Otherwise a listener is registered to receive push data later.
            if (!RecommendManager.recommendEnabled && !hasShownPushDialog) {
                RecommendManager.popRecommendDialog(this);
            } else {
                PushManager.setListener(new RootPushListener(this));
            }
        }
    }

    /**
     * Synchronized so concurrent callers read and set hasShownPushDialog one at a time. The flag
     * is set before showing and reset when pushData is null, so a null result does not block a
     * later notice. A paused activity shows nothing.
     */
    synchronized void showPushNotice(PushData pushData) {
        if (hasShownPushDialog || paused) {
            return;
        }

        hasShownPushDialog = true;
        if (pushData != null) {
            PushManager.showPushDialog(this, pushData, new RootPushCallback(this, pushData));
        } else {
            hasShownPushDialog = false;
        }
    }

    // 退出应用
    private void exitApp() {
        // Finishes first, then schedules RootKillProcessTask on a new Timer 200 ms later. needExit
        // is set so ad work in onResume and onPause is skipped.
        finish();
        CompatHelper.resetActivity(this);

        RootKillProcessTask killTask = new RootKillProcessTask(this);
        Timer timer = new Timer();
        timer.schedule(killTask, 200);

        needExit = true;
    }

    // 短时间锁定以后,解锁
    private void resetClickLockLater() {
        // Uses one Timer, made on the first click and cancelled at destroy. The task releases the
        // click lock after 800 ms, so a double tap opens only one screen.
        RootResetTimerTask resetTask = new RootResetTimerTask(this);
        if (resetTimer == null) {
            resetTimer = new Timer();
        }
        resetTimer.schedule(resetTask, 800);
    }

    private Timer resetTimer = null;

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log("MtttActivity", "RootActivity onNewIntent");
        // A reused instance that receives needExit exits the same way as a fresh launch.
        needExit = intent.getBooleanExtra("needExit", false);
        if (needExit) {
            exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the AdLoader listener set in loadAd and cancels any pending reset task, so neither
        // refers to this activity after it is destroyed.
        AdLoader.setListener(null);
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
        super.onDestroy();
    }

    // 清空word图片序列缓存目录
    private void clearWordCache() {
        // Deletes only the direct entries of the word folder; File.delete leaves a non-empty
        // subfolder in place.
        String path = AppEnvironment.getMaterialDir() + "/word";
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.log("MtttActivity", "RootActivity onResume");

        // Returning to this screen releases the click lock even if the reset task has not run yet.
        isBusy = false;

        messageHandler.sendEmptyMessage(resumeMsg);

        // Image selections from an earlier album visit are cleared on every return.
        SelectedImages.getInstance().clear();
        AlbumSelection.getInstance().clear();

        // A new thread running RootUpdateRunnable starts on every resume.
        startBackgroundTask();

        System.gc();

        // Skipped while exiting, because exitApp has already finished the screen.
        if (adManager != null && !needExit)
            adManager.onResume();

        AdCache.clearSavedAd();
        clearWordCache();

        messageHandler.sendEmptyMessage(110);
    }

    private void startBackgroundTask() {
        new Thread(new RootUpdateRunnable(this)).start();
    }

    // set the view
    private void initViews() {
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
        settingLayout.setOnClickListener(this);
        decopicButton = (Button) findViewById(R.id.btn_decopic);
        decopicButton.setOnClickListener(this);
        puzzleButton = (Button) findViewById(R.id.btn_puzzle);
        puzzleButton.setOnClickListener(this);
        materialCenterButton = (Button) findViewById(R.id.btn_material_center);
        materialCenterButton.setOnClickListener(this);

        softTipImage = (ImageView) this.findViewById(R.id.imgv_new_soft_tip);

        // 素材中心N标志
        materialCountTip = (ImageView) findViewById(R.id.new_material_count_tip);
        materialCountTip.setVisibility(View.INVISIBLE);

        ImageView imgvChannel = (ImageView) this.findViewById(R.id.imgv_channel);
        // The channel icon is optional; a failure to load the asset leaves the ImageView
        // unchanged.
        try {
            Bitmap bmpChannel = BitmapOperator.loadAssetBitmap("channel/icon_channel.png", getAssets());
            imgvChannel.setImageBitmap(bmpChannel);
        } catch (Exception e) {

        }
    }

    /**
     * The field is nulled after dismissing, so a second call does nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * UpdateManager calls this on failure. It resets the same state as onUpdateFound so another
     * check can start. Only the toast goes through runOnUiThread; the rest runs on the calling
     * thread.
     */
    @Override
    public void onError(final int reason) {
        runOnUiThread(new NetworkErrorToastRunnable(this, reason));

        dismissProgress();
        isCheckingUpdate = false;
        isBusy = false;
    }

    @Override
    public void onClick(View v) {
        // A tap while locked is ignored. The lock is taken before the switch and released by
        // resetClickLockLater or by a failed checkSdCard.
        if (isBusy)
            return;
        isBusy = true;

        switch (v.getId()) {
            case R.id.btn_puzzle:
                if (checkSdCard() == false) {
                    return;
                }

                // 统计输入到拼图按钮的次数
                EventStatistics.recordEvent(this, "02");
                // 用户点击进入拼图功能
                AlbumLauncher.openAlbum(this);
                break;
            case R.id.btn_decopic:
                if (checkSdCard() == false) {
                    return;
                }

                // 统计输入到去痕按钮
                EventStatistics.recordEvent(this, "01");

                // 用户点击进入去痕功能
                AlbumLauncher.openSingleAlbum(this);
                break;
            // The ad container's id opens MoreFunctionActivity, the same target as the fallback ad
            // info built in loadAd.
            case R.id.layout_ad:
                openMoreFunction();
                break;
            case R.id.btn_material_center:
                if (checkSdCard() == false) {
                    return;
                }

                EventStatistics.recordEvent(this, "03");

                openMaterialCenter();

                materialCountTip.setVisibility(View.INVISIBLE);// 点击进入素材中心之后隐藏N
                break;
            case R.id.rl_setting:
                EventStatistics.recordEvent(this, "04");
                openSettings();
                break;
        }

        resetClickLockLater();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The update item is added only when update checks are enabled; the exit item is always
        // added.
        if (AppConfig.isNeedCheckUpdate(getResources())) {
            menu.add(0, updateMenuId, 1, R.string.set_update).setIcon(
                    R.drawable.menu_item_checkupdate);
        }
        menu.add(0, exitMenuId, 2, R.string.exit).setIcon(
                R.drawable.menu_item_exit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 with RESULT_OK is handled, and a null data intent does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    String filePath;
                    if (data != null) {// 从单选相册中返回
                        Uri uri = data.getData();

                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Resolves the returned Uri to a file path through the MediaStore DATA
                        // column; an empty cursor gives null and an error toast.
                        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                            filePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
                            cursor.close();
                            if (filePath == null) {
                                ToastUtils.show(resources
                                        .getString(R.string.fail2loadpic_error));
                                return;
                            }
                        } else {
                            // When the query returns no cursor, the Uri's path part is used
                            // directly; for example, a file Uri for /sdcard/a.jpg gives
                            // /sdcard/a.jpg.
                            if (uri != null) {
                                System.gc();

                                filePath = uri.getPath();
                            } else {
                                return;
                            }
                        }

                        // 只有从媒体库查询到的路径才检查剩余空间
                        if (cursor != null && !StorageUtils.hasAvailableSpace()) {
                            CompatHelper.resetActivity(this);
                            ToastUtils.show(getString(R.string.sd_no_space));

                            return;
                        }
                        // Checks run in order: the file must exist, then be an image. Only then
                        // does the crop screen open with the path under "imagePath".
                        if (!new File(filePath).exists()) {
                            ToastUtils.show(resources
                                    .getString(R.string.fail2loadpic_error));

                            return;
                        }
                        if (!FileUtils2.isImageFile(filePath)) {
                            ToastUtils
                                    .show(resources
                                            .getString(R.string.fail2loadpic_format_error));
                            return;
                        }
                        // Opens the crop screen with the checked path. When DecopicActivity was
                        // not started by an external action, LoadImageTask reads this as the
                        // imagePath extra.
                        Intent decopicIntent = new Intent(this,
                                DecopicActivity.class);
                        decopicIntent.putExtra("imagePath", filePath);
                        startActivity(decopicIntent);
                        CompatHelper.setupActivity(this);
                    }
                    break;
            }
        }
    }

    /**
     * 检查sd卡
     *
     * @return false to exit.
     */
    private boolean checkSdCard() {
        // Clears isBusy on failure because onClick returns right after a false result, before
        // resetClickLockLater.
        boolean bResult = true;

        // The space check is made against the camera directory.
        if (!StorageUtils.hasEnoughSpace(AppEnvironment.getCameraDir())) {
            Toast.makeText(this,
                    getResources().getString(R.string.sdcard_fail), Toast.LENGTH_LONG).show();
            isBusy = false;
            bResult = false;
        }
        return bResult;
    }

    private void openMoreFunction() {
        Intent intent = new Intent(this, MoreFunctionActivity.class);
        startActivity(intent);
    }

    /**
     * 打开素材中心
     */
    private void openMaterialCenter() {
        // External storage must be mounted before the new-material flag is cleared, so the mark
        // stays set when storage is missing.
        boolean sdCardExist = android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);

        if (!sdCardExist) {
            ToastUtils.show(resources
                    .getString(R.string.no_exist_SD));
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setHasNewMaterial(false); // 声明没有新素材了，标志消失
        Intent intent = new Intent(this, MaterialCenterActivity.class);
        startActivity(intent);
        CompatHelper.setupActivity(this);
    }

    /**
     * 进入设置界面
     */
    private void openSettings() {
        Intent intent = new Intent(this, SettingRootActivity.class);
        startActivity(intent);
        CompatHelper.enterActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The exit and update items are checked independently, and every item returns true.
        if (item.getItemId() == exitMenuId) {
            exitApp();
        }
        if (item.getItemId() == updateMenuId) {
            // Cleared so that showPushNotice is no longer blocked by an earlier dialog.
            hasShownPushDialog = false;
            if (AppConfig.isGoogleChannel()) {
                // Tries the Play Store app with an explicit component and a market Uri. If the
                // package is absent, getLaunchIntentForPackage returns null and setComponent
                // throws, so the catch opens the web store page instead; any other launch failure
                // takes the same path.
                try {
                    PackageManager mPackageManager = this.getPackageManager();

                    Intent mIntent = mPackageManager
                            .getLaunchIntentForPackage("com.android.vending");

                    mIntent.setComponent(new ComponentName("com.android.vending",
                            "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));

                    mIntent.setData(Uri.parse("market://details?id=com.mt.mttt"));

                    startActivity(mIntent);

                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.mt.mttt")));
                }

                return true;
            } else {
                // The callback is registered before the check so that onError, onUpdateFound and
                // the other results reach this activity.
                UpdateManager.setCallback(this);
                checkUpdate();
            }
        }

        return true;
    }

    private void checkUpdate() {
        // Uses the same isBusy lock as clicks and releases it at the end whatever the outcome.
        // isCheckingUpdate stays true until a callback clears it.
        if (isBusy) {
            return;
        }
        isBusy = true;

        // 先检测网络状态
        int status = NetworkUtils.getNetworkStatus(getApplicationContext());
        // Any status other than 1 shows the network error dialog and stops here.
        if (status != 1) {
            NetworkUtils.showNetworkErrorDialogNoFinish(this, status);
            isBusy = false;
            return;
        }

        // A second request while a check is still running starts nothing new.
        if (!isCheckingUpdate) {
            isCheckingUpdate = true;
            messageHandler.sendEmptyMessage(109);
            showProgress(getResources().getString(R.string.setting_checking_update));
            UpdateManager mUpdateManager = new UpdateManager();
            mUpdateManager.startCheck();
        }
        isBusy = false;
    }

    private void showProgress(String message) {
        // The spinner cannot be closed by an outside touch; dismissProgress removes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        Logger.log("MtttActivity", "RootActivity onSaveInstanceState");
        // Lets the ad manager store its state, so that loadAd can restore it instead of showing a
        // fresh ad.
        if (adManager != null) {
            adManager.saveState(outstate);
        }
        super.onSaveInstanceState(outstate);
    }

    public void loadAd(ViewGroup container, Bundle savedInstanceState) {
        try {
            if (container != null) {
                int width = 0;
                int height = 0;

                Rect rect = new Rect();
                // The container's on-screen rectangle gives the ad size. For example, a rect from
                // (0,1700) to (1080,1920) gives 1080 by 220. If the container is not visible, both
                // values stay 0 and no layout params are passed.
                if (container.getGlobalVisibleRect(rect)) {
                    width = rect.right - rect.left;
                    height = rect.bottom - rect.top;
                }

                Logger.log("mtAd", "width=" + width + " height=" + height);

                container.setBackgroundDrawable(null);

                AdManager2 adView;
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            width, height);

                    adView = new AdManager2(this, container, 4,
                            params);
                } else {
                    adView = new AdManager2(this, container, 4,
                            null);
                }

                // When ads are disabled, only the fallback ad info pointing at
                // MoreFunctionActivity is shown.
                canShowAd = AppConfig.isNeedHomepageAd(getResources());

                adView.setEnabled(canShowAd);
                adView.setDebugMode(AppConfig.isForTest(getResources()));

                Logger.log("mtAd", "getCanLoadOnLineAd=" + adView.getEnabled()
                        + " getForTest=" + adView.getDebugMode());

                adManager = new AdManager(adView);

                adManager.setAdListener(new DefaultAdReceiver(
                        getApplicationContext()));

                AdInfo adInfo = new AdInfo(3,
                        "com.mt.mttt.activity.MoreFunctionActivity",
                        R.drawable.btn_more_function_normal);

                if (canShowAd) {
                    // Without saved state, a fresh ad is shown and more are loaded now if index
                    // data exists, or else once PullAdResponseListener is called. With saved
                    // state, the earlier ads are restored instead.
                    if (!adManager.hasSavedState(savedInstanceState)) {
                        adManager.showAd(adInfo);
                        if (adManager.hasIndexData()) {
                            adManager.loadAdsAsync(true);
                        } else {
                            AdLoader.setListener(new PullAdResponseListener(this));
                        }
                    } else {
                        adManager.restoreState(savedInstanceState);
                    }
                } else {
                    adManager.showAd(adInfo);
                }
            }

        } catch (Exception e) {
            // Any failure during ad setup is logged and not rethrown.
            Logger.logException(e);
        }
    }

    @Override
    protected void onPause() {
        // Ads are preloaded on leaving the screen only when ads are enabled, a network is
        // available and no exit is pending.
        if (canShowAd && NetworkUtil.isNetworkAvailable(getApplicationContext())
                && !needExit) {
            if (adManager != null) {
                adManager.loadAdsAsync(false);
            }
        }

        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onForceUpdate(final UpdateInfo updateInfo) {
        // Forced-update handling is handed to RootSettingRunnable on the UI thread.
        runOnUiThread(new RootSettingRunnable(this, updateInfo));
    }

    @Override
    public void onOptionalUpdate(UpdateInfo updateInfo) {
        // An optional update only sets the new-version and show-new flags and sends message 108 to
        // messageHandler.
        AppPreferences.getInstance().setHasNewVersion(true);
        AppPreferences.getInstance().setShowNew(true);

        messageHandler.sendEmptyMessage(108);
    }

    @Override
    public void onUpdateFound(UpdateInfo updateInfo) {
        // The result runnable goes to the UI thread; the state reset after it matches onError.
        runOnUiThread(new ApplySettingRunnable(this, updateInfo));

        dismissProgress();
        isCheckingUpdate = false;
        isBusy = false;
    }

}
