/*
 * Starts the Intent the share menu adapter holds at the tapped row. It reaches the activity
 * through the dialog runnable, its RenameFileTask and that task's click listener.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.mt.mttt.util.ShareMenuAdapter;

class ShareChooserClickListener implements DialogInterface.OnClickListener {
    final ShowShareDialogRunnable parent;
    final ShareMenuAdapter adapter;
    
    ShareChooserClickListener(ShowShareDialogRunnable parent, ShareMenuAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.task.clickListener.activity.startActivity((Intent) adapter.getItem(which));
    }
}
