/*
 * Holds the title TextView of one section header row in DetailAdapter.
 */
package com.mt.mttt.materialManage;

import android.widget.TextView;

/**
 * 标题Holder
 */
class TitleViewHolder {
	
	TextView titleView;
	final MaterialEntityDetailManage manage;

	TitleViewHolder(MaterialEntityDetailManage manage) {
		this.manage = manage;
	}

	
}
