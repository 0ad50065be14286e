/*
 * Handles the single button: it fires the shared PushDialog callback's onClick when set, then
 * dismisses the dialog without opening the entry's url.
 */
package com.renvozo.push;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 单按钮的点击事件
 */
final class PushSingleListener implements OnClickListener {
	final PushDialog dialog;

	PushSingleListener(PushDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		PushLog.logDebug(PushDialog.TAG, "onclick single");
		if (PushDialog.callback != null)
			PushDialog.callback.onClick();
		PushDialog.dismiss(dialog);
	}

}
