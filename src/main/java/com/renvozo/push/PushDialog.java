/*
 * Builds and shows a dialog from a PushData, keeping the data, callback and context in static
 * fields that show() and the three button listeners read. create must run before show, because it
 * sets those statics. Only one dialog's state is held, so a second create replaces the first one's
 * callback and data. show records the entry through PushManager.recordPush so its id is skipped on
 * later checks.
 */
package com.renvozo.push;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mt.ikq.mttt.R;

/**
 * 推送对话框，根据PushData生成，显示后记录该推送，下次不再弹出
 */
public class PushDialog {
	private Dialog dialog = null;
	private static Resources resources;
	private static PushData currentData;// 当前显示的数据
	static String TAG = "push";
	static PushDialogCallback callback;
	static Context dialogContext;
	

	/**
	 * 构造一个推送对话框
	 * 
	 * @param context
	 * @param newData
	 */
	public static PushDialog create(Context context, PushData newData,
			PushDialogCallback newCallback) {
		// The callback is stored even when newData is null and no dialog is built.
		callback = newCallback;
		PushDialog xdialog = null;
		if (newData == null) {
			PushLog.logError("when create PushDialog, pushData is empty!");
		} else {
			dialogContext  = context;
			currentData = newData;
			resources = context.getResources();
			xdialog = new PushDialog();
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialogview = inflater.inflate(R.layout.push_dialog, null);
			xdialog.dialog = new Dialog(context, R.style.updateDialog);
			xdialog.dialog.setContentView(dialogview);
			xdialog.dialog.setCanceledOnTouchOutside(false);
			TextView title = (TextView) dialogview.findViewById(R.id.title);
			title.setText(newData.title);

			TextView subtitle = (TextView) dialogview
					.findViewById(R.id.subtitle);
			subtitle.setText(newData.subtitle);
			TextView content = (TextView) dialogview
					.findViewById(R.id.context);
			if (TextUtils.isEmpty(newData.content)) {
				content.setText("");
			} else {
				content.setText(newData.content);
			}
			// 默认文本可滚动
			content.setMovementMethod(ScrollingMovementMethod.getInstance());
			Button btnOk = (Button) dialogview.findViewById(R.id.btn_ok);
			Button btnCancel = (Button) dialogview
					.findViewById(R.id.btn_cancel);
			Button btnSingle = (Button) dialogview
					.findViewById(R.id.btn_single);
			// Two texts relabel OK and Cancel. One text hides both and shows the single button
			// instead. Any other count keeps the layout's default labels.
			if(newData.btnTexts == null || newData.btnTexts.size() <= 0){
				PushLog.logDebug(TAG, "no btnText info~!");
			}else{
				if (newData.btnTexts.size() == 2) {
					btnOk.setText(newData.btnTexts.get(0));
					btnCancel.setText(newData.btnTexts.get(1));
				} else if (newData.btnTexts.size() == 1) {
					btnOk.setVisibility(View.GONE);
					btnCancel.setVisibility(View.GONE);
					btnSingle.setVisibility(View.VISIBLE);
					btnSingle.setText(newData.btnTexts.get(0));
				}
			}
			
			btnOk.setOnClickListener(new PushOkListener(newData, context, xdialog));
			btnCancel.setOnClickListener(new PushCancelListener(xdialog));
			btnSingle.setOnClickListener(new PushSingleListener(xdialog));
		}

		// Null when newData was null, so callers must check it before calling show.
		return xdialog;
	}

	public static void dismiss(PushDialog xdialog) {
		if (xdialog.dialog != null) {
			xdialog.dialog.dismiss();
			// dialogContext is cleared only when a dialog existed. A later show() without a new
			// create would pass null to recordPush, which then records nothing.
			dialogContext = null;
		}
	}
	/**
	 * 显示PushDialog并记录本次推送
	 */
	public void show() {
		if (dialog != null) {
			
			try {
				dialog.show();
				// Recording happens only after dialog.show() returns. If showing throws, the
				// exception is logged and the entry stays unrecorded.
				PushManager.recordPush(dialogContext, currentData);
				if (callback != null)
					callback.onShow();
			} catch (Exception ex) {
				PushLog.logException(ex);
			}
		}
	}
}
