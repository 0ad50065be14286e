/*
 * Background thread that fetches the phone number used for SMS password retrieval and reports each
 * step to the activity's handler by message code: 0 at start, 1 once a number is stored, -1 on a
 * failed fetch, -2 when the network check fails. It writes its results straight into activity
 * fields (networkType, smsHelper, resolvedTel), which TelCodeHandler reads on the UI thread. For
 * that reason each field is set before the matching message is sent.
 */
package com.mt.mttt.account;

import android.content.Context;

import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.common.NetworkUtil;
import com.mt.mttt.util.Logger;

class FetchTelCodeThread extends Thread {
    final AccountRetrievePwdTelActivity activity;

    FetchTelCodeThread(AccountRetrievePwdTelActivity paramAccountRetrievePwdTelActivity) {
        this.activity = paramAccountRetrievePwdTelActivity;
    }

    public void run() {
        // i stays 1 only when the response string passes every check. Any failed check sets it to
        // 0, which is turned into message -1 below.
        int i = 1;
        super.run();
        try {
            // Message 0 goes out first, so the send and reget buttons are locked before any
            // network work starts.
            this.activity.handler.sendEmptyMessage(0);
            // The network check runs only when isSending is true, as GetTelCodeClickListener sets
            // it. Otherwise the request is attempted directly.
            if (this.activity.isSending) {
                // The network type is stored in networkType. Types 1 and -5 go on, and any
                // other type posts -2 and stops.
                this.activity.networkType = NetworkUtil.getNetworkType(this.activity.getApplicationContext());
                if ((this.activity.networkType != 1) && (this.activity.networkType != -5)) {
                    this.activity.handler.sendEmptyMessage(-2);
                    return;
                }
            }
            // The API client is created lazily and kept on the activity, so later fetches reuse
            // it.
            if (this.activity.smsHelper == null) {
                this.activity.smsHelper = ApiClient.getInstance();
            }
            HttpResponse localHttpResponse = this.activity.smsHelper.request(this.activity.smsUrl);
            if (localHttpResponse != null) {
                this.activity.resolvedTel = localHttpResponse.getResponseString();
                if (this.activity.resolvedTel != null) {
                    if (!this.activity.resolvedTel.equals("")) {
                        // Only a non-empty string of digits is accepted: "12345" is stored, while
                        // "abc" or "" leads to -1. It is committed under prefTelKey before message
                        // 1 is sent, so the number is persisted by the time the UI shows it.
                        if (this.activity.resolvedTel.matches("[0-9]*")) {
                            this.activity.getSharedPreferences(this.activity.prefsName, Context.MODE_PRIVATE).edit()
                                    .putString(this.activity.prefTelKey, this.activity.resolvedTel).commit();
                            this.activity.handler.sendEmptyMessage(1);
                        } else {
                            i = 0;
                        }
                    } else {
                        i = 0;
                    }
                } else {
                    i = 0;
                }
            } else {
                i = 0;
            }
            if (i == 0) {
                this.activity.handler.sendEmptyMessage(-1);
            }
        } catch (Exception localException) {
            Logger.logException(localException);
            this.activity.handler.sendEmptyMessage(-1);
            return;
        }
    }
}
