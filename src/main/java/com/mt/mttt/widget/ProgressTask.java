/*
 * Runs a subclass's doInBackground on a new thread while a progress dialog showing a message is on
 * screen. execute builds a ProgressThread, whose constructor calls showDialog on the calling
 * thread, and then starts it. The thread dismisses the dialog once the work ends.
 */
package com.mt.mttt.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mt.ikq.mttt.R;

import java.lang.ref.WeakReference;

/**
 * A progress task, includes stuffs of a progress dialog
 *
 */
public abstract class ProgressTask {
    private boolean cancelable = true;
    private String message = "处理中";

    /**
     * Held weakly so the task does not keep the context alive; showDialog builds the dialog from
     * whatever it still holds.
     */
    private WeakReference<Context> contextRef;

    public ProgressTask(Context context, boolean cancelable, String message) {
        contextRef = new WeakReference<Context>(context);
        this.cancelable = cancelable;
        this.message = message;
    }

    /**
     * 任务处理函数，在其中实现任务的处理过程
     */
    public abstract void doInBackground();

    /**
     * 显示一个进度框
     */

    final Dialog showDialog() {
        Dialog dialog = new Dialog(contextRef.get(), R.style.progressdialog);

        // 设置可以强退
        if (cancelable) {
            dialog.setCancelable(true);
        } else {
            // 不能强退
            dialog.setCancelable(false);
        }

        dialog.setContentView(R.layout.mtprogress_dialog_view);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        tv.setText(message);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    /**
     * Call from the UI thread, because the dialog is created and shown here before the new thread
     * starts.
     */
    public void execute() {
        new ProgressThread(this).start();
    }
}
