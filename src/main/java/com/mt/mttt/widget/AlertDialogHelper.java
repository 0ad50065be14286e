package com.mt.mttt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;
import com.renvozo.widget.AlertDialogBuilder;

/**
 * Shows one alert dialog at a time (built by AlertDialogBuilder); a new one replaces the one
 * still shown. A null button text leaves that button out.
 */
public class AlertDialogHelper {
	private static Dialog dialog;

	/** One OK button with its listener. */
	public static void show(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		show(context, title, message, context.getString(R.string.ok), listener, null, null);
	}

	public static void show(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		dismiss();
		dialog = new AlertDialogBuilder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener).create();
		dialog.show();
	}

	public static void showAlert(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		show(context, title, message, listener);
	}

	public static void showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		show(context, title, message, listener);
	}

	public static void showDialog(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		show(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
	}

	public static void showConfirm(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		show(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
	}

	/** Dismisses the dialog shown last, if it is still up. */
	public static void dismiss() {
		if (dialog != null) {
			try {
				if (dialog.isShowing())
					dialog.dismiss();
			} catch (Exception e) {
				// The window of a destroyed activity is gone already.
				Logger.logException(e);
			}
			dialog = null;
		}
	}

	public static void dismissDialog() {
		dismiss();
	}

	public static void dismissAll() {
		dismiss();
	}
}
