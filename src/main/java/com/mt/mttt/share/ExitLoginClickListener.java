/*
 * Extends the plain dismiss listener. After the dialog closes, if the share helper reports
 * needsLogin, it opens SinaLoginActivity with the current image path and finishes this activity.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

class ExitLoginClickListener extends DismissDialogListener {
    final SinaShareActivity activity2;
    
    ExitLoginClickListener(SinaShareActivity activity) {
        super(activity);
        this.activity2 = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (activity2.weiboShare.needsLogin) {
            Intent intent = new Intent(activity2, SinaLoginActivity.class);
            intent.putExtra(ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA, activity2.imagePath);
            activity2.startActivity(intent);
            activity2.finish();
        }
    }
}
