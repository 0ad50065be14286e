/*
 * Dialog button handler that opens its url with a VIEW intent, then finishes the email retrieval
 * screen. SendEmailTask creates it with the string returned by forgotPassword when that string
 * contained "http:". Whatever the server returned is parsed as the address to open.
 */
package com.mt.mttt.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mt.mttt.util.CompatHelper;

class OpenMailboxListener implements DialogInterface.OnClickListener {
    final AccountRetrievePwdEmailActivity activity;
    String url;

    OpenMailboxListener(AccountRetrievePwdEmailActivity paramAccountRetrievePwdEmailActivity, String paramString) {
        this.activity = paramAccountRetrievePwdEmailActivity;
        this.url = paramString;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Uri localUri = Uri.parse(this.url);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        this.activity.startActivity(localIntent);
        this.activity.finish();
        CompatHelper.resetActivity(this.activity);
    }
}
