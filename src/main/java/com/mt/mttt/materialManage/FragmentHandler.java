/*
 * Handles messages for the theme management fragment. Code 100 takes a theme entity in obj,
 * removes it from the list and leaves edit mode. Other codes are ignored.
 */
package com.mt.mttt.materialManage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FragmentHandler extends Handler {
	
	final MaterialManageFragment fragment;
	FragmentHandler(MaterialManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// Removal matches through the list's remove(Object), so obj must be the entity in the
			// list (or one equal to it).
			fragment.themeEntities.remove(msg.obj);
			fragment.returnButton.setVisibility(View.VISIBLE);
			// Unchecking the toggle also fires EditToggleListener when it was checked. That
			// listener shows the button, records "030402" and refreshes the list a second time.
			fragment.editToggle.setChecked(false);
			fragment.listAdapter.notifyDataSetChanged();
 			break;
		}
	}

}
