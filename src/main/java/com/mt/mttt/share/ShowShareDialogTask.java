/*
 * Posted directly by ProcessClickListener when there is nothing to save first. It clears isBusy
 * and builds a ShareMenuAdapter from the default share text and a file URI of AppEnvironment's
 * saved path. It shows the adapter as a dialog, and ShareDialogClickListener turns the chosen row
 * into a started intent.
 */
package com.mt.mttt.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.ShareMenuAdapter;

import java.io.File;

class ShowShareDialogTask implements Runnable {
    final ProcessClickListener clickListener;
    
    ShowShareDialogTask(ProcessClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void run() {
        clickListener.activity.isBusy = false;
        AlertDialog.Builder builder =
            new AlertDialog.Builder(clickListener.activity);
        ShareMenuAdapter adapter =
            new ShareMenuAdapter(
                clickListener.activity.getString(R.string.share_default_text),
                Uri.fromFile(new File(AppEnvironment.getSavedPath())));
        DialogInterface.OnClickListener listener = new ShareDialogClickListener(this, adapter);
        builder.setAdapter(adapter, listener).show();
    }
}
