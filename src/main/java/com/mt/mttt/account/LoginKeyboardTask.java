/*
 * Timer task that, when run, fetches the input method service through the login activity's account
 * input context and stores it in that activity's inputMethodManager field.
 */
package com.mt.mttt.account;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class LoginKeyboardTask extends TimerTask {
    final AccountLoginActivity activity;

    LoginKeyboardTask(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.accountInput
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
    }
}
