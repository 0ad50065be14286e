/*
 * Base activity with the same screen-metric caching, toast and cache-directory setup, pause
 * tracking and stored-value adjustment as the other base activity, but only one receiver. It
 * registers a receiver for CLOSE_SYSTEM_DIALOGS and has no close-action receiver or dialog helper.
 * onDestroy unregisters that receiver and then sets receiverUnregistered, which other classes in
 * the package can read.
 */
package com.mt.mttt.activity;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

public class MTBaseActivity extends FragmentActivity {
	private static final String TAG = MTBaseActivity.class.getSimpleName();
	/**
	 * Created and registered in onCreate and unregistered in onDestroy.
	 */
	private BaseSystemDialogReceiver systemDialogReceiver;
	protected Resources resources;
	protected boolean paused;
	/** Set once onDestroy has unregistered the receiver; RootPushListener then shows nothing. */
	boolean receiverUnregistered;
	private void registerSystemDialogReceiver(){
		systemDialogReceiver = new BaseSystemDialogReceiver(this);
        registerReceiver(systemDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }
	/**
	 * Reads the default display only while width, height or density in AppEnvironment is still
	 * zero; once all three are non-zero, later calls do nothing.
	 */
	public void initScreenMetrics(){
		/*
		 * 屏幕尺寸尚未获取时，读取一次并保存到全局数据中
		 */
		if(AppEnvironment.screenWidth == 0 || AppEnvironment.screenHeight == 0 || AppEnvironment.screenDensity == 0.0){
			Display display  = getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			AppEnvironment.screenWidth = dm.widthPixels;
			AppEnvironment.screenHeight = dm.heightPixels;
			AppEnvironment.screenDensity = dm.density;
			Logger.info("MTData.mScreenWidth = "+AppEnvironment.screenWidth+" MTData.mScreenHeight = "+AppEnvironment.screenHeight + 
					" MTData.mDensity = "+ AppEnvironment.screenDensity);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		initScreenMetrics();
		ToastUtils.init(getApplicationContext());
		AppEnvironment.initCacheDir();
		registerSystemDialogReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppPreferences pref = AppPreferences.getInstance();
        if(pref.getDbSuccess() == 3)
			pref.setDbSuccess(2);
		unregisterReceiver(systemDialogReceiver);
		// Set only after the unregister call returns and never reset, since the activity is
		// finishing.
		receiverUnregistered = true;
	}

	@Override
	protected void onPause(){
		super.onPause();
		com.b.a.f.a(this);
		paused = true;
	}

	@Override
	protected void onResume(){
		super.onResume();
		com.b.a.f.b(this);
		paused = false;
	}
}
