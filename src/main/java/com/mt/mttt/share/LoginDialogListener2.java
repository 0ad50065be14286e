/*
 * Button handler for a dialog in the share activity. It always dismisses the dialog, and when the
 * login helper reports that a login is needed it opens QzoneLoginActivity with the saved picture
 * path and closes the share screen.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.Logger;

class LoginDialogListener2
implements DialogInterface.OnClickListener {
    final QzoneShareActivity activity;

    LoginDialogListener2(QzoneShareActivity qzoneShareActivity) {
        this.activity = qzoneShareActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        try {
            dialogInterface.dismiss();
            if (!this.activity.loginHelper.needsLogin) return;
            Intent intent = new Intent(this.activity, QzoneLoginActivity.class);
            intent.putExtra(ShareAndSaveActivity.SHARE_PIC_PATH_EXTRA, AppEnvironment.getSavedPath());
            this.activity.startActivity(intent);
            // Finishing removes the share screen, so the login activity gets the picture path only
            // through the extra.
            this.activity.finish();
            return;
        }
        catch (Exception e) {
            Logger.logException(e);
            return;
        }
    }
}
