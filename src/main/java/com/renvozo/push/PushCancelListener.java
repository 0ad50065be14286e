/*
 * Click handler for the push dialog's cancel button. It calls the shared PushDialog callback's
 * onCancel when one is set, then dismisses the dialog.
 */
package com.renvozo.push;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 取消按钮的点击事件
 */
final class PushCancelListener implements OnClickListener {
	final PushDialog dialog;

	PushCancelListener(PushDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		PushLog.logDebug(PushDialog.TAG, "onclick cancel");
		if (PushDialog.callback != null)
			PushDialog.callback.onCancel();
		PushDialog.dismiss(dialog);
	}

}
