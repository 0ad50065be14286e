/*
 * Applies the fetch thread's progress codes to the SMS retrieval screen on the handler's thread.
 * Code 0 locks sending and hides reget while a fetch runs. Code 1 shows the fetched number and
 * enables sending again. Codes -1 and -2 both fall back to defaultTel, enable sending and show
 * reget; they differ only in the message shown.
 */
package com.mt.mttt.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class TelCodeHandler extends Handler {
    final AccountRetrievePwdTelActivity activity;

    TelCodeHandler(AccountRetrievePwdTelActivity paramAccountRetrievePwdTelActivity) {
        this.activity = paramAccountRetrievePwdTelActivity;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            case 1:
                // The thread set resolvedTel before it sent 1, so the number is read from the
                // field rather than from the Message.
                this.activity.telNumView.setText(this.activity.resolvedTel);
                this.activity.sendSmsButton.setClickable(true);
                this.activity.regetButton.setVisibility(View.GONE);
                break;
            case 0:
                this.activity.sendSmsButton.setClickable(false);
                this.activity.regetButton.setVisibility(View.GONE);
                this.activity.regetButton.setClickable(false);
                break;
            case -1:
                // Writing defaultTel into resolvedTel means a later send uses the fallback number
                // instead of the failed fetch result.
                this.activity.resolvedTel = this.activity.defaultTel;
                this.activity.telNumView.setText(this.activity.defaultTel);
                ToastUtils.show(this.activity.getString(R.string.account_gettel_failed_toast));
                this.activity.sendSmsButton.setClickable(true);
                // The reget button becomes visible and clickable only in the failure cases, which
                // lets the user start another fetch.
                this.activity.regetButton.setVisibility(View.VISIBLE);
                this.activity.regetButton.setClickable(true);
                break;
            case -2:
                // networkType holds the type stored by FetchTelCodeThread, which is passed here
                // as the error type.
                NetworkUtil.showNetworkError(this.activity, this.activity.networkType);
                this.activity.resolvedTel = this.activity.defaultTel;
                this.activity.telNumView.setText(this.activity.defaultTel);
                this.activity.sendSmsButton.setClickable(true);
                this.activity.regetButton.setVisibility(View.VISIBLE);
                this.activity.regetButton.setClickable(true);
                break;
        }
    }
}
