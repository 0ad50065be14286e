/*
 * Starts a phone-number fetch on each click. It sets isSending first, so that the new
 * FetchTelCodeThread checks the network type before it makes its request.
 */
package com.mt.mttt.account;

import android.view.View;

class GetTelCodeClickListener implements View.OnClickListener {
    final AccountRetrievePwdTelActivity activity;

    GetTelCodeClickListener(AccountRetrievePwdTelActivity paramAccountRetrievePwdTelActivity) {
        this.activity = paramAccountRetrievePwdTelActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.isSending = true;
        new FetchTelCodeThread(this.activity).start();
    }
}
