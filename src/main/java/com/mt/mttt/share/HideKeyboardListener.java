/*
 * Click handler that hides the soft keyboard for the share text box and then, 100 ms later, posts
 * message code 4098 to the share activity's handler. A click is ignored while the busy flag shared
 * with the other listeners is set.
 */
package com.mt.mttt.share;

import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mt.mttt.util.Logger;

class HideKeyboardListener
implements View.OnClickListener {
    final QzoneShareActivity activity;

    HideKeyboardListener(QzoneShareActivity qzoneShareActivity) {
        this.activity = qzoneShareActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.activity.busy) return;
            this.activity.busy = true;
            this.activity.inputMethodManager = (InputMethodManager)this.activity.textInput.getContext().getSystemService("input_method");
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.textInput.getWindowToken(), 0);
            Message message = new Message();
            message.what = 4098;
            this.activity.messageHandler.sendMessageDelayed(message, 100);
            this.activity.busy = false;
            return;
        }
        catch (Exception e) {
            // Any exception is only logged and the click does nothing further.
            Logger.logException(e);
            return;
        }
    }
}
