package com.mt.mttt.share.data;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown on the save and share screen while a share is being prepared.
 */
public class ShareProgressDialog extends ProgressDialog {

    public ShareProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
