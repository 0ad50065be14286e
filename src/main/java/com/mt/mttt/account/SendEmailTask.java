/*
 * Sends a password reset email in the background and reports the outcome with dialogs. sendEmail
 * calls forgotPassword with the stored address and maps its return into a Message: what is 1 for
 * success and 2 for failure, and obj holds any text worth showing. onPreExecute puts up a progress
 * dialog, and onPostExecute dismisses it before reading the Message on the UI thread.
 */
package com.mt.mttt.account;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.widget.AlertDialogHelper;

class SendEmailTask extends AsyncTask<Object, Object, Object> {

    final AccountRetrievePwdEmailActivity activity;
    private ProgressDialog progressDialog;
    String email;

    SendEmailTask(AccountRetrievePwdEmailActivity paramAccountRetrievePwdEmailActivity, String paramString) {
        this.activity = paramAccountRetrievePwdEmailActivity;
        this.email = paramString;
    }

    /**
     * 发送邮件
     */
    protected Message sendEmail(Object... paramArrayOfObject) {
        String str = this.activity.accountHelper.forgotPassword(this.email);
        Message localMessage = new Message();
        if ("success".equals(str)) {
            //邮件发送成功
            localMessage.what = 1;
        } else if ((str != null) && (str.contains("http:"))) {
            // A return that is not "success" but contains "http:" still counts as success. The
            // string is treated as a mailbox link and kept in obj, so the user can be offered to
            // open it.
            localMessage.what = 1;
            localMessage.obj = str;
        } else {
            localMessage.what = 2;
            localMessage.obj = str;
        }
        return localMessage;
    }

    protected Object doInBackground(Object[] paramArrayOfObject) {
        return sendEmail(paramArrayOfObject);
    }

    protected void onPostExecute(Object paramObject) {
        Message localMessage = (Message) paramObject;
        if ((this.progressDialog != null)
                && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        switch (localMessage.what) {
            case 1: {

                // A non-null obj means a link was returned. A confirm dialog then offers
                // account_intoMailbox, which opens the link through OpenMailboxListener, and
                // account_later, which has no listener. A plain "success" leaves obj null, so only
                // a notice is shown.
                Object localObject = localMessage.obj;
                if (localObject != null) {
                    String str2 = localObject.toString();
                    if (!this.activity.isPaused) {
                        String str3 = this.activity.getString(R.string.account_hasSendEmail);
                        AlertDialogHelper.showConfirm(this.activity, null, str3, this.activity.getString(R.string.account_intoMailbox), new OpenMailboxListener(this.activity, str2), this.activity.getString(R.string.account_later), null);
                    }
                } else {
                    if (!this.activity.isPaused) {
                        String str1 = this.activity.getString(R.string.account_hasSendEmail);
                        AlertDialogHelper.showAlert(this.activity, null, str1, null);
                    }
                }

                break;
            }
            case 2: {
                // forgotPassword returning null also ends up here with obj null. That case is
                // shown as an empty message under the account_sendEmailFailed title. Every branch
                // checks isPaused first, so results that arrive while the screen is hidden show
                // nothing.
                if (!this.activity.isPaused) {
                    AlertDialogHelper.showAlert(this.activity, this.activity.getString(R.string.account_sendEmailFailed),
                            localMessage.obj != null ? localMessage.obj.toString() : "", null);
                }
                break;
            }
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // A new dialog is created only when none is currently showing; onPostExecute is where it
        // is dismissed.
        if ((this.progressDialog == null)
                || (!this.progressDialog.isShowing())) {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setTitle(this.activity.getString(R.string.save_waitamoment));
            this.progressDialog.setMessage(this.activity.getString(R.string.save_dataprocessing));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.show();
        }
    }
}
