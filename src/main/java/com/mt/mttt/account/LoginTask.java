/*
 * Runs a login for the login activity off the UI thread. onPreExecute shows an indeterminate
 * progress dialog and puts a new user built from the account and password fields on the shared
 * account manager. doInBackground logs that user in and, on success, saves the user's info.
 * onPostExecute dismisses the dialog, then either finishes the activity with a success toast or
 * shows a failure dialog. The message's what field carries the outcome: 1 for success, 2 for
 * failure with the reason text in obj.
 */
package com.mt.mttt.account;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ToastUtils;
import com.mt.mttt.widget.AlertDialogHelper;

class LoginTask extends AsyncTask<Object, Object, Object> {
    final AccountLoginActivity activity;
    private ProgressDialog progressDialog;

    LoginTask(AccountLoginActivity activity) {
        this.activity = activity;
    }

    protected Message loginInBackground(Object... params) {

        String result = activity.accountApi
                .login(activity.accountApi.currentUser);

        // 1: login succeeded, 2: login failed
        Message message = new Message();
        message.what = 1;
        if ("success".equals(result)) {

            // Login counts as successful only if saving the user's info also returns statusOk;
            // otherwise the user sees the try-again text even though the server accepted the
            // login.
            boolean isSuccess = activity.accountApi.currentUser
                    .saveAllInfo2SP(activity.getApplicationContext()) == activity.accountApi.statusOk;
            if (isSuccess) {
                message.what = 1;
            } else {
                message.what = 2;
                message.obj = activity.getString(R.string.share_tryAgain);
            }
        } else {
            message.what = 2;
            message.obj = result;
        }
        return message;
    }

    // 要执行在后台的方法
    @Override
    protected Object doInBackground(Object[] params) {
        return loginInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        Message message = (Message) result;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (message.what) {
            case 1:
                // RESULT_OK is set only when the activity was opened with preActivity 2; for any
                // other value the activity finishes with no result set.
                if (activity.preActivity == 2) {
                    activity.setResult(activity.RESULT_OK);
                }
                ToastUtils.show(activity.getString(R.string.share_loginSuccess));
                activity.finish();
                CompatHelper.resetActivity(activity);
                break;
            case 2:
                // Only show the dialog while the activity is not paused
                if (!activity.isPaused) {
                    AlertDialogHelper.show(activity,
                            activity.getString(R.string.share_loginFailednoSign),
                            message.obj.toString(), null);
                }
                break;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(activity
                    .getString(R.string.save_waitamoment));
            progressDialog.setMessage(activity
                    .getString(R.string.save_dataprocessing));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
        String userId;
        String userPassword;

        userId = activity.accountInput.getText().toString();
        userPassword = activity.passwordInput.getText().toString();
        // The user must be placed here, on the UI thread and before the background step, because
        // loginInBackground reads currentUser from this manager.
        activity.accountApi = activity.getAccountApi();
        activity.accountApi.currentUser = new MTUser(userId, userPassword);
    }
}
