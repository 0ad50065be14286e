package com.mt.mttt.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A DialogFragment holding a CustomDialog, so the question survives while the fragment is shown.
 */
public class MessageDialogFragment extends DialogFragment {
	private OnDialogButtonListener listener;

	public static MessageDialogFragment newInstance(String title, String subtitle, String message,
			String confirmText, String cancelText, boolean cancelable, OnDialogButtonListener listener) {
		MessageDialogFragment fragment = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("subtitle", subtitle);
		args.putString("message", message);
		args.putString("confirm", confirmText);
		args.putString("cancel", cancelText);
		fragment.setArguments(args);
		fragment.setCancelable(cancelable);
		fragment.listener = listener;
		return fragment;
	}

	/** The listener is not saved with the fragment, so a recreated activity hands it in again. */
	public void setListener(OnDialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new CustomDialog(getActivity(), args.getString("title"), args.getString("subtitle"),
				args.getString("message"), args.getString("confirm"), args.getString("cancel"), listener);
	}
}
