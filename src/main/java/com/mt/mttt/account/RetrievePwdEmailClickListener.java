/*
 * Dispatches purely by view id. Validation and the start of the email request happen in the
 * activity's submitEmail, not here. Any other view that uses this listener falls through to
 * default and does nothing.
 */
package com.mt.mttt.account;

import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;

/**
 * Email retrieve screen buttons. Return finishes the screen, and confirm only hands off to the
 * activity's submitEmail.
 */
class RetrievePwdEmailClickListener implements View.OnClickListener {
    final AccountRetrievePwdEmailActivity activity;

    RetrievePwdEmailClickListener(
            AccountRetrievePwdEmailActivity paramAccountRetrievePwdEmailActivity) {
        this.activity = paramAccountRetrievePwdEmailActivity;
    }

    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // The same return id is handled by the retrieve menu and the SMS screen listeners.
            // Each screen finishes itself in the same way.
            case R.id.btn_account_retrievepwd_return:
                this.activity.finish();
                CompatHelper.resetActivity(this.activity);
                break;
            case R.id.btn_account_retrievepwd_ok:
                this.activity.submitEmail();
                break;
            default:
                break;
        }
    }
}
