/*
 * Runs account registration off the UI thread and turns the outcome into screen changes.
 * onPreExecute shows an indeterminate progress dialog. doInBackground calls the shared account
 * helper's register on currentUser and packs the result into a Message. onPostExecute dismisses
 * the dialog, then either opens AccountEditActivity or shows an alert. The Message only carries
 * the result between the two threads: what is 1 for success and 2 for failure, with the helper's
 * returned string in obj.
 */
package com.mt.mttt.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.widget.AlertDialogHelper;

class AccountRegisterTask extends AsyncTask<Object, Object, Object> {

    final AccountRegisterActivity activity;
    private ProgressDialog progressDialog;

    AccountRegisterTask(AccountRegisterActivity paramAccountRegisterActivity) {
        this.activity = paramAccountRegisterActivity;
    }

    /**
     * 注册账户
     */
    protected Message registerAccount(Object... paramArrayOfObject) {
        // register returns the literal "success" on success. Any other string is kept in obj so
        // onPostExecute can compare it or show it.
        String str = this.activity.accountHelper.register(this.activity.accountHelper.currentUser);
        Message localMessage = new Message();
        if ("success".equals(str)) {
            // The user's minimal info is saved to shared preferences here on the background
            // thread, before onPostExecute opens the edit screen.
            this.activity.accountHelper.currentUser.saveMinInfo2SP(activity.getApplicationContext());
            localMessage.what = 1;
        } else {
            localMessage.what = 2;
            localMessage.obj = str;
        }
        return localMessage;
    }

    protected Object doInBackground(Object[] paramArrayOfObject) {
        return registerAccount(paramArrayOfObject);
    }

    protected void onPostExecute(Object paramObject) {
        Message localMessage = (Message) paramObject;
        // The dialog is dismissed before either branch runs, so it does not stay over the next
        // screen or over the alert.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        // Case 1 replaces this screen with AccountEditActivity. finish comes after startActivity,
        // so back does not return to the registration form.
        switch (localMessage.what) {
            case 1: {
                Intent intent1 = new Intent(activity, AccountEditActivity.class);
                activity.startActivity(intent1);
                activity.finish();
                CompatHelper.resetActivity(activity);
                break;
            }
            case 2: {

                // Alerts are skipped while the activity is paused, so a failure that arrives while
                // the screen is in the background is dropped without notice.
                if (!this.activity.isPaused) {
                    // The error string from register is compared with the account_registeredName
                    // resource text. An exact match is replaced by account_nameHasRegister and
                    // shown with no title. Any other text is shown as it is, under the
                    // account_registerFailed title.
                    String registerNamed = this.activity.getString(R.string.account_registeredName);
                    //获取提示
                    String msg = localMessage.obj.toString();
                    //注册信息已存在
                    if (registerNamed.equals(msg)) {
                        msg = this.activity.getString(R.string.account_nameHasRegister);
                        AlertDialogHelper.showAlert(this.activity, null, msg, null);
                    } else {
                        //注册失败
                        msg = localMessage.obj.toString();
                        String title = this.activity.getString(R.string.account_registerFailed);
                        AlertDialogHelper.showAlert(this.activity, title, msg, null);
                    }
                }
            }

            break;
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // A new dialog is created only when none is currently showing; onPostExecute is the only
        // place it is dismissed.
        if ((this.progressDialog == null) || (!this.progressDialog.isShowing())) {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setTitle(this.activity.getString(R.string.save_waitamoment));
            this.progressDialog.setMessage(this.activity.getString(R.string.save_dataprocessing));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.show();
        }
    }
}
