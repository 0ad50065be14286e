package com.mt.mttt.share;

import android.content.DialogInterface;

import com.mt.mttt.util.Logger;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SinaShareActivity activity;
    
    DismissDialogListener(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Does nothing while busy is set; otherwise sets it only around dismiss and
            // clears it again.
            if (!activity.busy) {
                activity.busy = true;
                dialog.dismiss();
                activity.busy = false;
            }
            
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
