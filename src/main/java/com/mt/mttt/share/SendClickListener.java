/*
 * Handles the send button: it sets the activity's busy flag, hides the soft keyboard from the edit
 * text's window, and queues message 4098 on the main handler after a delay. This listener never
 * clears busy, so it ignores further taps until other code resets the flag.
 */
package com.mt.mttt.share;

import android.os.Message;
import android.view.View;

class SendClickListener implements View.OnClickListener {
    final SinaShareActivity activity;
    
    SendClickListener(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // busy blocks repeated taps; the keyboard is hidden and 4098 is sent 100 ms later.
        if (!activity.busy) {
            activity.busy = true;
            
            activity.inputMethodManager.hideSoftInputFromWindow(activity.editText.getWindowToken(),
                0);
            
            Message msg = new Message();
            msg.what = 4098;
            activity.mainHandler.sendMessageDelayed(msg, 100);
        }
    }
}
