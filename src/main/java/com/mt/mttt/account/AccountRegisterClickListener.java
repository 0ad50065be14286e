/*
 * Runs on the UI thread. onClick must write the account and password onto the shared currentUser
 * before calling submitRegister, because checkUser and the background AccountRegisterTask both
 * read that same object rather than taking the typed values as arguments.
 */
package com.mt.mttt.account;

import android.view.View;

import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

/**
 * Click handler for the register screen. Confirm copies the typed account and password into
 * currentUser and submits; return either closes the screen or calls openChooseLogin.
 */
class AccountRegisterClickListener implements View.OnClickListener {
    final AccountRegisterActivity activity;

    AccountRegisterClickListener(AccountRegisterActivity paramAccountRegisterActivity) {
        this.activity = paramAccountRegisterActivity;
    }

    /**
     * Gates the background registration. The network type must be exactly 1, then checkUser must
     * return the literal "success". Any other string from checkUser is shown as a toast, so its
     * return value is also the user-facing error text.
     */
    private void submitRegister() {
        String str;
        int type = NetworkUtil.getNetworkType(activity);
        if (type != 1) {
            NetworkUtil.showNetworkError(activity, type);
            return;
        }
        str = activity.accountHelper.checkUser(activity.accountHelper.currentUser);
        if (!"success".equals(str)) {
            ToastUtils.show(str);
            return;
        }

        // Reached only when both checks pass. The task reads currentUser again off the UI thread,
        // so the fields set in onClick are what gets registered.
        new AccountRegisterTask(activity).execute(null, null, null);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.btn_account_register_ok: //注册按钮
                String username = activity.accountInput.getText().toString();
                String pwd = activity.passwordInput.getText().toString();
                Logger.log(activity.accountTag, "btn_registerOK onClick->account=" + username);
                activity.accountHelper.currentUser.account = username;
                activity.accountHelper.currentUser.password = pwd;

                submitRegister();
                break;
            case R.id.btn_account_register_return://返回按钮
                // The "source" extra picks the route. When it equals "MaterialsviewActivity" the
                // screen just closes. A missing extra gives null, which fails equals, so the user
                // is sent to openChooseLogin.
                if ("MaterialsviewActivity".equals(activity.getIntent().getStringExtra("source"))) {
                    activity.finish();
                    CompatHelper.resetActivity(activity);
                    return;
                }
                activity.openChooseLogin();
                break;
            default:
                break;
        }
    }

}
