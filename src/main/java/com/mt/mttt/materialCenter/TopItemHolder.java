/*
 * Caches the child views of a top row, its two images and dividers, as the row view's tag for
 * reuse by ThemeListAdapter.
 */
package com.mt.mttt.materialCenter;

import android.view.View;
import android.widget.ImageView;

class TopItemHolder {
		View leftView;
		ImageView leftImage;
		View midView;
		View rightView;
		ImageView rightImage;
		View largeLine;
		View smallLine;
		
		final MaterialCenterFragment fragment;
		TopItemHolder(MaterialCenterFragment  fragment){
			this.fragment = fragment;
		}
	}
