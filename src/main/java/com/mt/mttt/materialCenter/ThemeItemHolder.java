/*
 * Caches the child views of a regular theme row; it is stored as the row view's tag so
 * ThemeListAdapter can reuse them without lookups.
 */
package com.mt.mttt.materialCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThemeItemHolder {

	final MaterialCenterFragment fragment;
	ThemeItemHolder(MaterialCenterFragment fragment){
		this.fragment = fragment;
	}
	
			ImageView imageView;
			TextView nameView;
			TextView stateView;
			ImageView newBadge;
			View largeLine;
			View smallLine;
		}
