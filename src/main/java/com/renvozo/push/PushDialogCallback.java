package com.renvozo.push;

/**
 * Told when a PushDialog is shown, when its open or single button is clicked, and when it is
 * cancelled.
 */
public interface PushDialogCallback {
	void onShow();

	void onClick();

	void onCancel();
}
