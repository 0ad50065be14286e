/*
 * Starts the Intent that ShareMenuAdapter returns for the chosen row. It reaches the activity
 * through ShowShareDialogTask and its click listener.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.mt.mttt.util.ShareMenuAdapter;

class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final ShowShareDialogTask parent;
    final ShareMenuAdapter adapter;
    
    ShareDialogClickListener(ShowShareDialogTask parent, ShareMenuAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.clickListener.activity.startActivity((Intent) adapter.getItem(which));
    }
}
