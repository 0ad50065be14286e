/*
 * Dismisses the activity's picture dialog on click. The null and isShowing checks make taps
 * harmless before the dialog exists or after it has closed.
 */
package com.mt.mttt.share;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final SinaShareActivity activity;
    
    DismissDialogClickListener2(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if ((activity.picDialog != null) && activity.picDialog.isShowing()) {
            activity.picDialog.dismiss();
        }
    }
}
