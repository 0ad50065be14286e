/*
 * Caches the views of one content row so DetailAdapter can rebind a recycled row without repeated
 * findViewById calls.
 */
package com.mt.mttt.materialManage;

import android.view.View;
import android.widget.ImageView;

import com.renvozo.widget.SwitchButton;

/**
 * 内容Holder
 */
class ContentViewHolder {

	ImageView imageView;
	SwitchButton switchButton;
	View lineView;
	View smallLineView;
	final MaterialEntityDetailManage manage;

	ContentViewHolder(MaterialEntityDetailManage manage) {
		this.manage = manage;
	}

}
