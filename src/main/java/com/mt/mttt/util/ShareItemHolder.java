/*
 * Row view holder that ShareMenuAdapter stores as a list row's tag, so recycled rows reuse their
 * icon and title views.
 */
package com.mt.mttt.util;

import android.widget.ImageView;
import android.widget.TextView;

class ShareItemHolder {

	final ShareMenuAdapter owner;
	ImageView icon;
	TextView title;

	ShareItemHolder(final ShareMenuAdapter owner) {
		this.owner = owner;
	}
}
