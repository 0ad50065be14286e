/*
 * Shows the owner's dialog when constructed, then in run does the owner's work, logs any
 * Exception, and dismisses the dialog in the finally block.
 */
package com.mt.mttt.widget;

import android.app.Dialog;

import com.mt.mttt.util.Logger;

class ProgressThread extends Thread {
    Dialog dialog;
    final ProgressTask owner;

    ProgressThread(ProgressTask owner) {
        this.owner = owner;
        dialog = owner.showDialog();
    }

    @Override
    public void run() {
        try {
            owner.doInBackground();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            dialog.dismiss();
        }
    }
}
