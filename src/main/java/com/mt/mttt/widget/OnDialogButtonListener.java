package com.mt.mttt.widget;

/**
 * The two buttons of a CustomDialog.
 */
public interface OnDialogButtonListener {
	void onConfirm(CustomDialog dialog);

	void onCancel(CustomDialog dialog);
}
