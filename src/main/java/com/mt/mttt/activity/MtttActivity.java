/*
 * Startup screen. onCreate gets a startup type from AppConfig.handleVersionUpgrade and, unless
 * data was already loaded before a recreation, starts a background init runnable and a
 * material-database thread and handles types 1 and 2. It also clears expired startup ads, loads
 * ads and queues message 2 on its handler after 200 ms; ad callbacks queue message 1. loadData,
 * showStartGuide, showStartupAd and gotoRootActivity are not called inside this class.
 * gotoRootActivity, guarded by jumped, starts RootActivity and finishes this screen at most once.
 * Update callbacks only record in AppPreferences that a new version exists.
 */
package com.mt.mttt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.renvozo.ad.AdLoader;
import com.renvozo.ad.StartupAdManager;
import com.renvozo.net.NetworkUtils;
import com.renvozo.push.PushManager;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.recommend.RecommendManager;
import com.mt.mttt.setting.UpdateCheckListener;
import com.mt.mttt.setting.UpdateInfo;
import com.mt.mttt.setting.UpdateManager;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.FileUtils;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.util.Date;

public class MtttActivity extends MTActivity implements  
         GuideFinishCallback, StartupAdCallback, UpdateCheckListener{
	/**
	 * Ensures RootActivity is started only once, and stops onStartupAdAction from queuing messages
	 * after the jump.
	 */
	private boolean jumped = false;
	/**
	 * Restored from "isdataloaded" on recreation so the loading in onCreate is not repeated.
	 * loadData sets it to true.
	 */
	private volatile boolean dataLoaded = false;
	/**
	 * Types 1 and 2 both mark a first launch; type 1 also adds the desktop shortcut in loadData,
	 * and type 2 also clears showNew.
	 */
	private int startupType = 0;

	private UpdateManager updateManager = null;
	/**
	 * True only for startup types 1 and 2; it keeps loadData from starting push registration on
	 * that launch.
	 */
	boolean firstLaunch = false;
	
	Handler handler = new MtttMessageHandler(this);
	
	private void startMaterialImport(){
		
		AppPreferences pref = AppPreferences.getInstance();
		
        MaterialEntityManager materialEntityManager = new MaterialEntityManager(getApplicationContext());
        
        // The import thread starts when the stored db state is anything but 1 or the V260 material
        // flag is not set; e.g., state 1 with the flag set skips the import.
        if(pref.getDbSuccess()!= 1 
        		|| !AppPreferences.getInstance().isMaterialUpdateV260()){		
           MaterialStateThread databaseThread = new MaterialStateThread(this, pref, materialEntityManager);
           databaseThread.start();	
        }
	}

	final void showStartupAd(){		
		// Uses the screen size that initScreenMetrics cached during MTActivity.onCreate, which
		// runs before this class's onCreate body.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_start_guide, 
				StartupAdFragment.newInstance(AppEnvironment.screenWidth, AppEnvironment.screenHeight)).commit();
	}
    
    /**
     * Only startupType 1 creates a desktop shortcut and sets isFirstRunApp to true; every other type
     * sets it false.
     */
    final void loadData(){
    	// 首次安装时添加快捷方式
    	if(startupType ==1){
    		AppConfig.createDesktopShortcut(getApplicationContext());
    	}
    	
    	if(startupType ==1){
    		RecommendManager.isFirstRunApp = true;
    	}else{
    		RecommendManager.isFirstRunApp = false;
    	}
    	
    	RecommendManager.saveRecommendShown(false);
		//调用版本检查线程
    	scheduleUpdateCheck();
		

		// Push registration needs a network and is skipped on a type 1 or 2 launch.
		if(NetworkUtils.isNetworkAvailable(this) && !firstLaunch)
		{
			// 注册推送服务
			PushManager.start(this, new MtttPushListener(this), 
					AppConfig.isForTest(getResources()));
		}
		// Set last, so a recreation after this point saves true and onCreate skips the loading
		// block.
		dataLoaded = true;
    }
    
    final void gotoRootActivity(){
		if(!jumped){
			startActivity(new Intent(this, RootActivity.class));
			finish();
			// Called right after startActivity and finish, so the fades apply to this transition.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			jumped = true;
		}
    }
    
    private void scheduleUpdateCheck(){
    	long now = (new Date()).getTime();
    	AppPreferences pref = AppPreferences.getInstance();
    	long last = pref.getMaterialUpdateTime();
    	// Elapsed minutes since the last check; e.g., now − last = 3,000,000,000 ms gives 50,000
    	// minutes. The threshold is 1 minute in test builds and 2880 minutes, two days, otherwise.
    	int interval = (int)((now - last) / 1000 / 60);
    	int minutes = Boolean.valueOf(AppConfig.isForTest(getResources())) ? 1 : 
    		2880;
    	
		if(interval >= minutes){
			VersionCheckThread checkThread = new VersionCheckThread(this,BaseApplication.getInstance());
			checkThread.start();
			// The time is saved when the thread starts, not when it finishes, so a failed check
			// still waits a full interval.
			pref.setMaterialUpdateTime(now);
		}
    }
    
    final void showStartGuide(){
		Fragment guide = getSupportFragmentManager().findFragmentById(R.id.viewstub_start_guide);
		// Another fragment in the container is removed and replaced; an existing GuideFragment,
		// e.g. after recreation, is kept and this activity is set again as its listener.
		if(guide == null || !(guide instanceof GuideFragment)){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if(guide != null)
				ft.remove(guide);
			GuideFragment guideFragment = new GuideFragment();
	        guideFragment.setGuideListener(this);
			ft.add(R.id.viewstub_start_guide, guideFragment).commit();
		}else{
			((GuideFragment) guide).setGuideListener(this);
		}
		// The 400 ms fade-in runs whether the guide was added or reused.
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(400);
		findViewById(R.id.viewstub_start_guide).startAnimation(animation);
    }
    
	@Override
	public void onGuideFinish() {
		// The guide frame is hidden at once, and the guide container then fades out over 300 ms
		// with MtttGuideAnimationListener attached.
		findViewById(R.id.fl_start_guide).setVisibility(View.GONE);
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300);
		animation.setAnimationListener(new MtttGuideAnimationListener(this));
		findViewById(R.id.viewstub_start_guide).startAnimation(animation);
	}
	
	@Override
	public void onStartupAdAction(long delay, int what, String url) {
		if (!jumped) {
			// Only the latest ad action is kept: any pending message 1 is dropped before a new one
			// carrying what and url is queued after delay ms.
			handler.removeMessages(1);
			Message msg = handler.obtainMessage(1, what, 0, url);
			handler.sendMessageDelayed(msg, delay);
		}
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// The base context reaches NativeBridge as soon as it is attached, before onCreate runs.
		com.mt.ikq.mttt.fepv.NativeBridge.setContext(newBase);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		
		Logger.log(">>>>>>>>>MtttActivity", ">>>>>model="+Build.MODEL);
		
		if(savedInstanceState != null)
			dataLoaded = savedInstanceState.getBoolean("isdataloaded");
		startupType = AppConfig.handleVersionUpgrade(this, true);
        
		if(!dataLoaded){
			// Set again below with the same result; both give true only for types 1 and 2.
			firstLaunch = startupType == 1 || startupType == 2;
			// Runs on its own thread, alongside the rest of onCreate.
			new Thread(new MtttInitRunnable(this)).start();
			
			startMaterialImport();
			if(startupType == 2){
	    		AppPreferences.getInstance().setShowNew(false);
		    }
			
			if(startupType == 1 || startupType == 2){
				firstLaunch = true;
				RecommendManager.deleteApkFiles();
			}
		}
		
		StartupAdManager.clearExpiredStartup(this);
		AdLoader.loadAd(this, AppConfig.isForTest(getResources()), null);
		
		RecommendManager.markInstalledApps();
        
		handler.sendEmptyMessageDelayed(2, 200L);

		// The whole cache directory is deleted each time this screen is created, if it exists.
		File cache = new File(AppEnvironment.cacheDir);
		if (cache.exists()) {
			FileUtils.deleteRecursively(cache);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so a recreated screen does not repeat the loading.
		outState.putBoolean("isdataloaded", dataLoaded);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// The back key goes to NativeBridge, and super.onBackPressed is not called here.
		com.mt.ikq.mttt.fepv.NativeBridge.onBackPressed(this);
	}
	
	@Override
	protected void onDestroy() {
		// The static callback is cleared only when updateManager was set.
		if(updateManager != null)
			UpdateManager.setCallback(null);
		// Removing every message keeps delayed messages 1 and 2 from reaching the handler after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		
		System.gc();
		super.onDestroy();
	}

	
	@Override
	public void onError(int code) {
	}
	
	@Override
	public void onForceUpdate(UpdateInfo info) {
		// 后台更新，不弹出提示框
		Logger.log("update", "MtttActivity onUpdateControllerAutoSuccessNeedPush");
		// Stores the info and sets the same two new-version flags as onOptionalUpdate, without
		// showing a dialog.
		UpdateManager.setPendingUpdate(info);
		AppPreferences.getInstance().setHasNewVersion(true);
		AppPreferences.getInstance().setShowNew(true);
	}

	@Override
	public void onOptionalUpdate(UpdateInfo info) {
		AppPreferences.getInstance().setHasNewVersion(true);
		AppPreferences.getInstance().setShowNew(true);
	}
	
	@Override
	public void onUpdateFound(UpdateInfo info) {
		
	}

}
