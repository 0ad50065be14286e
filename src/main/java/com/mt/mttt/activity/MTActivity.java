/*
 * Base activity that, in onCreate, registers two receivers: one for the app's own
 * "MTTT_CLOSE_ACTIVITY_ACTION" broadcast and one for the platform's CLOSE_SYSTEM_DIALOGS
 * broadcast. It also caches screen metrics in AppEnvironment and initialises toasts and the cache
 * directory. In onDestroy it adjusts a stored database value and unregisters both receivers.
 * Subclasses inherit a showDialog helper and a paused flag that follows onPause and onResume. The
 * close receiver is built with this activity when the field is initialised, so it exists before
 * onCreate registers it.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.renvozo.widget.AlertDialogBuilder;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

public class MTActivity extends FragmentActivity {
	static final String TAG = MTActivity.class.getSimpleName();
	
	/**
	 * One receiver instance per activity is reused for every register and unregister pair.
	 */
	private BroadcastReceiver  closeReceiver = new MTActivityCloseReceiver(this);;
	public Resources resources;
	/**
	 * Guards unregisterCloseReceiver so a second call does not unregister the same receiver again;
	 * registerCloseReceiver resets it to false.
	 */
	private boolean receiverUnregistered = false;
     
	protected boolean paused;
	boolean visible = true;

	private SystemDialogReceiver systemDialogReceiver;
	
    private void registerCloseReceiver(){
    	  Log.e(TAG, "registerBoradcastReceiver");
    	  receiverUnregistered = false;
		  IntentFilter intentFilter =new IntentFilter();
		  intentFilter.addAction("MTTT_CLOSE_ACTIVITY_ACTION");
		  registerReceiver(closeReceiver,intentFilter);
    }
    private void unregisterCloseReceiver(){
    	  Log.e(TAG, " unregisterBoradcastReceiver hasUnRegister = " + receiverUnregistered);
    	  if(!receiverUnregistered){
    		  receiverUnregistered = true;
    		  unregisterReceiver(closeReceiver);
    	  }
    }
    
    private void registerSystemDialogReceiver(){
    	systemDialogReceiver = new SystemDialogReceiver(this);
        registerReceiver(systemDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }
    
	/**
	 * The positive button is always added; a null cancelText leaves out the negative button, and a
	 * null or empty title leaves the dialog untitled.
	 */
	public void showDialog(String title,String msg,String okText,
			DialogInterface.OnClickListener l,String cancelText,DialogInterface.OnClickListener cancelListener){
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(msg)
		       .setPositiveButton(okText,l);
		if(cancelText != null){
			builder.setNegativeButton(cancelText, cancelListener);
		}
		if(title != null && !"".equals(title))
			builder.setTitle(title);
		builder.create().show();
	}
	

	/**
	 * The display is read only while any of the three cached values is zero, so the first activity
	 * to call this fills AppEnvironment and later calls reuse it; e.g., width 1080 and height 1920
	 * already stored but density still 0.0 triggers a full re-read of all three.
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
	

	protected void setVisibleFlag(boolean visible) { 
		this.visible = visible;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		registerCloseReceiver();
		resources = getResources();
		initScreenMetrics();
		ToastUtils.init(getApplicationContext());
		AppEnvironment.initCacheDir();
		registerSystemDialogReceiver();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy");
		AppPreferences pref = AppPreferences.getInstance();
        // A stored value of 3 is lowered to 2 whenever the activity is destroyed; any other value
        // is left unchanged.
        if(pref.getDbSuccess() == 3)
			pref.setDbSuccess(2);
		unregisterCloseReceiver();
		// This call has no guard flag, so it depends on onCreate having registered
		// systemDialogReceiver.
		unregisterReceiver(systemDialogReceiver);
	}

	@Override
	protected void onPause(){
		super.onPause();
		com.b.a.f.a(this);
		// paused is true from onPause until the next onResume.
		paused = true;
	}

	@Override
	protected void onResume(){
		super.onResume();
		com.b.a.f.b(this);
		paused = false;
	}
}
