/*
 * Closes the loading dialog through the activity's loadingDialog field when it is set. Otherwise
 * it finds the fragment tagged "dialog" and removes it in a fragment transaction. If neither
 * exists, nothing happens.
 */
package com.mt.mttt.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

class DialogShowRunnable implements Runnable {
	final AccountShowInfoActivity activity;
	
	DialogShowRunnable(final AccountShowInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		if (null != activity.loadingDialog) {
			activity.loadingDialog.dismiss();
		} else {
			Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
			if (null != dialog) {
	    		FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
				fragTransaction.remove(dialog).commit();
			}
		}
	}
}
