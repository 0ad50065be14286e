/*
 * Clears the fragment's click lock when the handler runs it after the 800 ms post delay.
 */
package com.mt.mttt.materialCenter;

import java.util.TimerTask;

class UnlockClickTask extends TimerTask {

	final MaterialCenterFragment fragment;
	
	UnlockClickTask(MaterialCenterFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.clickLocked = false;
	}
}
