/*
 * Click handler holding a WebviewActivity; a click on its view finishes that activity.
 */
package com.renvozo.push;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭按钮：结束网页
 */
final class CloseButtonListener implements OnClickListener {
	final WebviewActivity activity;

	CloseButtonListener(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
