/*
 * Screen with three buttons that open related photo apps, plus a close button. On each resume it
 * checks which of the three packages are installed and gives each button a normal or covered
 * background. A tap launches the installed app's activity by explicit component. If the app is
 * missing and AppConfig.isNeedHomepageAd allows, it opens a store or download page instead. A
 * clicked flag drops further taps until it is cleared, either by a failed launch or by the
 * MoreFunctionResetTask scheduled 800 ms after each accepted tap; the timer is cancelled in
 * onDestroy.
 */
package com.mt.mttt.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.util.Logger;
import com.mt.analytics.EventStatistics;

import java.util.Timer;

public class MoreFunctionActivity extends MTActivity implements View.OnClickListener{
	private Button xiuxiuButton;
	private Button gifButton;
	private Button myxjButton;
	private Button closeButton;
	/**
	 * Set on the first accepted tap, and onClick ignores every tap while it is true; it is
	 * package-private, so code outside this class can reset it.
	 */
	boolean  clicked = false;
	/**
	 * The three installed flags change only in updateAppButtons, so they reflect the state at the
	 * last onResume.
	 */
	private boolean xiuxiuInstalled = false;
	private boolean gifInstalled = false;
	private boolean myxjInstalled = false;
	private Timer resetTimer;
	
	/**
	 * Binds the four buttons. It must run after setContentView so
	 * findViewById can find them.
	 */
	private void initViews(){
		xiuxiuButton = (Button)findViewById(R.id.btn_home_xiuxiu);
		xiuxiuButton.setOnClickListener(this);
		gifButton = (Button)findViewById(R.id.btn_home_gif);
		gifButton.setOnClickListener(this);
		myxjButton = (Button)findViewById(R.id.btn_home_myxj);
		myxjButton.setOnClickListener(this);
		closeButton = (Button)findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
	}
	
	private void refreshInstallState(){
		updateAppButtons();
	}
	
    private void updateAppButtons(){
    	// Each package check sets both the button image and which branch the matching open method
    	// takes.
    	xiuxiuInstalled = AppConfig.isPackageInstalled(this, "com.mt.mtxx.mtxx");
    	if(xiuxiuInstalled){
    		xiuxiuButton.setBackgroundResource(R.drawable.xiuxiu_normal);
    	}else{
    		xiuxiuButton.setBackgroundResource(R.drawable.xiuxiu_covered);
    	}
    	
    	gifInstalled = AppConfig.isPackageInstalled(this, "com.mt.mtgif");
    	if(gifInstalled){
    		gifButton.setBackgroundResource(R.drawable.gif_normal);
    	}else{
    		gifButton.setBackgroundResource(R.drawable.gif_covered);
    	}

    	myxjInstalled = AppConfig.isPackageInstalled(this, "com.renvozo.meiyancamera");
    	if(myxjInstalled){
    		myxjButton.setBackgroundResource(R.drawable.myxj_normal);
    	}else{
    		myxjButton.setBackgroundResource(R.drawable.myxj_covered);
    	}
    }
	
	/**
	 * 启动GIF应用
	 */
	private void openGifApp(){
		 try {
		 // When the package is missing and isNeedHomepageAd returns false, nothing opens and
		 // clicked stays set until the reset task runs.
		 if(gifInstalled){
        	 Intent intent = new Intent();
        	 intent.setComponent(new ComponentName("com.mt.mtgif",
        			 "com.mt.mtgif.ActivityTopView"));
        	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	 // With startActivityForResult, a negative request code means no result is delivered
        	 // back to this activity.
        	 this.startActivityForResult(intent, -1);
        //未安装时打开下载页
         }else if(AppConfig.isNeedHomepageAd(getResources())){
			 String gifUrl ;
			 // Google channel builds open the Play Store page; all other builds open the web
			 // download page.
			 if(AppConfig.isGoogleChannel()){
				 gifUrl = "https://play.google.com/store/apps/details?id=com.mt.mtgif";
			 }else{
        		 gifUrl = "http://gif-maker.example/android/mobile/";
			 }
        	 Uri uri = Uri.parse(gifUrl);
        	 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        	 startActivity(intent);
         }
		 }catch(Exception e){
			 // Clearing clicked here lets the user retry at once instead of waiting for the
			 // scheduled reset.
			 clicked = false;
			 Logger.logException(e);
		 }
	}
	
	/**
	 * 启动秀秀
	 */
	private void openXiuxiuApp(){
		 try {
        	 if(xiuxiuInstalled){
        		 Intent intent = new Intent();
        		 intent.setComponent(new ComponentName(
        			 "com.mt.mtxx.mtxx",// 包名
        			 "com.mt.mtxx.mtxx.TopViewActivity"));// 包名+类名（全路径)
        	
        		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     			 this.startActivityForResult(intent, -1);
     		 //未安装时打开下载页
     		 }else if(AppConfig.isNeedHomepageAd(getResources())){
				 String xiuxiuUrl ;
				 if(AppConfig.isGoogleChannel()){
					 xiuxiuUrl = "https://play.google.com/store/apps/details?id=com.mt.mtxx.mtxx";
				 }else{
					 xiuxiuUrl = "http://photo-editor.example/android/mobile/";
				 }
        		 Uri uri = Uri.parse(xiuxiuUrl);
        		 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        		 startActivity(intent);
     		}
		 }catch(Exception e){
				 // On any failure the explicit component is launched again; a second failure is
				 // logged. clicked is cleared so the next tap is accepted at
				 // once.
				 try {
				 Intent intent = new Intent();
	    		 intent.setComponent(new ComponentName(
	        			 "com.mt.mtxx.mtxx",// 包名
	        			 "com.mt.mtxx.mtxx.TopViewActivity"));// 包名+类名（全路径)
	    		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		 this.startActivityForResult(intent, -1);
				 } catch (Exception ex) {
					 Logger.logException(ex);
				 }
	    		 clicked = false;
			 Logger.logException(e);
		 }
	}
	
	/**
	 * 启动美颜相机
	 */
	private void openMyxjApp(){
		 try {
			 if(myxjInstalled){
    			 Intent intent = new Intent();
        	     intent.setComponent(new ComponentName("com.renvozo.meiyancamera",
                 "com.renvozo.meiyancamera.MyxjActivity"));
        	     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			 this.startActivityForResult(intent, -1);
        		 //未安装时打开下载页
         	 }else if(AppConfig.isNeedHomepageAd(getResources())){
				 String myxjUrl ;
				 if(AppConfig.isGoogleChannel()){
					 myxjUrl = "https://play.google.com/store/apps/details?id=com.renvozo.meiyancamera";
				 }else{
					 myxjUrl = "http://beauty-camera.example/mobile/";
				 }
        		 Uri uri = Uri.parse(myxjUrl);
        		 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        		 startActivity(intent);
     		}
		}catch(Exception e){
				 // Same recovery as in openXiuxiuApp: the explicit component is tried once more,
				 // its own failure is logged, and clicked is cleared.
				 try {
				 Intent intent = new Intent();
	        	 intent.setComponent(new ComponentName("com.renvozo.meiyancamera",
	                 "com.renvozo.meiyancamera.MyxjActivity"));
	        	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		 this.startActivityForResult(intent, -1);
				 } catch (Exception ex) {
					 Logger.logException(ex);
				 }
	    		 clicked = false;
			 Logger.logException(e);
		}
	}
	
	
	/**
	 * 关闭Activity
	 */
	private void closeActivity(){
		// Receivers held by MTActivity are released in its onDestroy, which runs after finish.
		finish();
	}
	
	/**
	 * Uses one Timer, created on first use; the task runs on that timer's thread after 800
	 * ms.
	 */
	private void scheduleClickReset(){
    	// A new task is built for each accepted tap while the Timer is shared; e.g., two taps 1 s
    	// apart put two tasks on the same timer thread.
    	MoreFunctionResetTask task = new MoreFunctionResetTask(this);
    	if(resetTimer == null){
    		resetTimer = new Timer();
    	}
    	resetTimer.schedule(task, 800L);
    }
	
	@Override
	public void onClick(View v) {
		// While clicked is true, every tap is dropped, including the close button.
		if(!clicked){
			clicked = true;
			switch (v.getId()) {
				case R.id.btn_close:
					closeActivity();
					break;
				case R.id.btn_home_xiuxiu:
					EventStatistics.recordEvent(this, "0501");
					openXiuxiuApp();
					break;
				case R.id.btn_home_gif:
					EventStatistics.recordEvent(this, "0502");
					openGifApp();
					break;
				case R.id.btn_home_myxj:
					EventStatistics.recordEvent(this, "0503");
					openMyxjApp();
					break;
				default:
					break;
			}
			// Scheduled after every accepted tap, including close and ids not matched by the
			// switch.
			scheduleClickReset();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because the buttons are looked up in it.
		setContentView(R.layout.more_function_activity);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on each resume, so installing or removing one of the apps while this
		// screen is in the background updates the buttons.
		refreshInstallState();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling discards pending reset tasks so none runs after the activity is gone.
		if(resetTimer != null){
			resetTimer.cancel();
			resetTimer = null;
		}
		super.onDestroy();
	}
}
