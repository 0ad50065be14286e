/*
 * Routes the three controls of the password retrieval menu. Return closes the screen. The email
 * entry and the phone entry each open their own retrieval activity on top of this one.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;

class RetrievePwdClickListener implements View.OnClickListener {
    final AccountRetrievePwdActivity activity;

    RetrievePwdClickListener(AccountRetrievePwdActivity paramAccountRetrievePwdActivity) {
        this.activity = paramAccountRetrievePwdActivity;
    }

    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // finish followed by CompatHelper.resetActivity is how these screens exit.
            // setupActivity is called instead when a new screen is opened on top.
            case R.id.btn_account_retrievepwd_return:
                this.activity.finish();
                CompatHelper.resetActivity(this.activity);
                break;
            case R.id.tvw_account_retrievepwd_email: {
                // Unlike return, this branch and the phone branch do not call finish, so going
                // back from the chosen method lands on this menu again.
                Intent localIntent = new Intent(this.activity, AccountRetrievePwdEmailActivity.class);
                this.activity.startActivity(localIntent);
                CompatHelper.setupActivity(this.activity);
                break;
            }
            case R.id.tvw_account_retrievepwd_tel: {
                Intent localIntent2 = new Intent(this.activity, AccountRetrievePwdTelActivity.class);
                this.activity.startActivity(localIntent2);
                CompatHelper.setupActivity(this.activity);
                break;
            }
            default:
                break;
        }
    }
}
