/*
 * Timer task that looks up the InputMethodManager through the edit text's context. It stores the
 * manager on the activity, where the keyboard hide and toggle code reads it.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/** 获取InputMethodManager */
class InputMethodTask extends TimerTask {
    final SinaShareActivity activity;
    
    InputMethodTask(SinaShareActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.inputMethodManager =
                (InputMethodManager) activity.editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
