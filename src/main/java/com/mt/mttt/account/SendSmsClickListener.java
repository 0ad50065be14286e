/*
 * Handles the SMS retrieval screen buttons. Return closes the screen. Send validates the typed new
 * password, then hands it and the fetched phone number to the activity's sendSms.
 */
package com.mt.mttt.account;

import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ToastUtils;

class SendSmsClickListener implements View.OnClickListener {
    final AccountRetrievePwdTelActivity activity;

    SendSmsClickListener(AccountRetrievePwdTelActivity paramAccountRetrievePwdTelActivity) {
        this.activity = paramAccountRetrievePwdTelActivity;
    }

    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.btn_account_retrievepwd_return:
                this.activity.finish();
                CompatHelper.resetActivity(this.activity);
                break;
            case R.id.btn_account_retrievepwd_sendsms: {
                // The text from pwdInput is checked with the account manager's isValidUsername
                // rule. If it fails, newpwd_format_error is shown as a long toast and nothing is
                // sent.
                String str = this.activity.pwdInput.getText().toString();
                boolean validUserName = UserAccountManager.getInstance(this.activity).isValidUsername(str);
                if (validUserName) {
                    // resolvedTel holds whatever the fetch last stored. When the fetch failed,
                    // TelCodeHandler has replaced it with defaultTel.
                    this.activity.sendSms(this.activity.resolvedTel, str);
                    break;
                }
                ToastUtils.showWithDuration(this.activity.getResources().getString(R.string.newpwd_format_error),
                        ToastUtils.LONG);
                break;
            }
            default:
                break;
        }
    }
}
