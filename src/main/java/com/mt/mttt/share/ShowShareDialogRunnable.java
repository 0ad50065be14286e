/*
 * Runs on the handler after RenameFileTask and first clears isBusy so the share button responds
 * again. It then shows a dialog listing the ShareMenuAdapter's entries, built from the default
 * share text and a file URI of the saved path. Picking a row goes to ShareChooserClickListener.
 */
package com.mt.mttt.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.ShareMenuAdapter;

import java.io.File;

class ShowShareDialogRunnable implements Runnable {
    final RenameFileTask task;
    
    ShowShareDialogRunnable(RenameFileTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.clickListener.activity.isBusy = false;
        AlertDialog.Builder builder =
            new AlertDialog.Builder(task.clickListener.activity);
        ShareMenuAdapter adapter =
            new ShareMenuAdapter(
                task.clickListener.activity.getString(R.string.share_default_text),
                Uri.fromFile(new File(AppEnvironment.getSavedPath())));
        DialogInterface.OnClickListener listener = new ShareChooserClickListener(this, adapter);
        builder.setAdapter(adapter, listener).show();
    }
}
