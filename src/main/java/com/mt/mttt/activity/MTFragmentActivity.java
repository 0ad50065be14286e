/*
 * Fragment activity that listens for the app's "MTTT_CLOSE_ACTIVITY_ACTION" broadcast from
 * onCreate to onDestroy, through a receiver that is given this activity. It also offers two
 * showDialog helpers. The register and unregister methods are public and share a flag, so repeated
 * unregister calls are ignored until the next register.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvozo.widget.AlertDialogBuilder;
import com.mt.ikq.mttt.R;

public class MTFragmentActivity extends FragmentActivity {
	
	private BroadcastReceiver  closeReceiver = new MTFragmentActivityCloseReceiver(this);
	private boolean unregistered = false;
	boolean visible = true;
	
	/**
	 * Short form that uses the app's ok string as the only button; the null cancel text means no
	 * negative button is added.
	 */
	public void showDialog(String title,String msg,DialogInterface.OnClickListener l){
		showDialog(title,msg,getString(R.string.ok), l,null,null);
	}
	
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

    public void registerCloseReceiver(){
    	  // Clearing the flag before registering lets a later unregisterCloseReceiver take effect
    	  // again after re-registration.
    	  unregistered = false;
		  IntentFilter intentFilter =new IntentFilter();
		  intentFilter.addAction("MTTT_CLOSE_ACTIVITY_ACTION");
		  registerReceiver(closeReceiver,intentFilter);
    }
    
    public void unregisterCloseReceiver(){
    	// A second call does nothing, so onDestroy can still call this after a subclass has
    	// already unregistered.
    	if(!unregistered){
    		unregistered = true;
    		unregisterReceiver(closeReceiver);
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerCloseReceiver();
	}

	@Override
	protected void onPause(){
		super.onPause();
		com.b.a.f.a(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		com.b.a.f.b(this);
	}

	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		unregisterCloseReceiver();
	}
}
