/*
 * Routes clicks on the login screen by view id. The return button closes the screen, the
 * forgot-password text opens the password retrieval activity, and the login button asks the
 * activity to attempt a login. Clicks from any other view fall through the switch and do nothing.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;

class LoginClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    LoginClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_account_login_return:
                activity.closeScreen();
                break;
            case R.id.tvw_account_login_forgetpwd:
                intent = new Intent(activity, AccountRetrievePwdActivity.class);
                activity.startActivity(intent);
                CompatHelper.setupActivity(activity);

                break;
            case R.id.btn_account_login_login:
                activity.attemptLogin();

                break;
        }

    }

}
