/*
 * Builds a styled dialog from the alert layout. Each text is set or hidden through setText, and
 * the neutral button is always hidden. The positive and negative buttons both go to onClick, which
 * forwards the press to the listener, or dismisses the dialog when there is no listener.
 */
package com.mt.mttt.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.renvozo.widget.StyledDialog;

/**
 * A dialog on the alert layout whose confirm and cancel buttons go to an OnDialogButtonListener,
 * which decides when it is dismissed. A null text hides that part.
 */
public class CustomDialog extends StyledDialog implements View.OnClickListener {
	private final OnDialogButtonListener listener;

	public CustomDialog(Context context, String title, String subtitle, String message,
			String confirmText, String cancelText, OnDialogButtonListener listener) {
		super(context, R.style.updateDialog);
		this.listener = listener;
		View layout = View.inflate(context, R.layout.dialog_alert, null);
		// A subtitle goes under the title on a new line, or stands alone when title is null; e.g.
		// "Save" and "Draft" become "Save\nDraft".
		if (subtitle != null)
			title = title == null ? subtitle : title + "\n" + subtitle;
		setText(layout, R.id.title, title);
		setText(layout, R.id.message, message);
		setText(layout, R.id.btn_positive, confirmText);
		setText(layout, R.id.btn_negative, cancelText);
		layout.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
		layout.findViewById(R.id.btn_positive).setOnClickListener(this);
		layout.findViewById(R.id.btn_negative).setOnClickListener(this);
		// The width comes from the alert_dialog_height dimension; the height wraps the content.
		setContentView(layout, new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(
				R.dimen.alert_dialog_height), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static void setText(View layout, int id, String text) {
		TextView view = (TextView) layout.findViewById(id);
		if (text == null)
			view.setVisibility(View.GONE);
		else
			view.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, either button dismisses; with one, the dialog stays open until the
		// listener dismisses it.
		if (listener == null)
			dismiss();
		else if (v.getId() == R.id.btn_positive)
			listener.onConfirm(this);
		else
			listener.onCancel(this);
	}
}
