/*
 * Runs on QzoneShareActivity's handler thread and turns send events into UI changes by message
 * code. Most cases close progressDialog, cancel timer, update sendFinished and save the typed text
 * and cursor in the static fields shareText and shareCursor. Result cases show a dialog when
 * resumed is true and a toast otherwise. 4105 clears the static draft and records success, while
 * 4098, 4115 and some timeouts close the activity. An exception in any case is logged, and the
 * rest of that case, including the super call, is skipped.
 */
package com.mt.mttt.share;

import android.os.Handler;
import android.os.Message;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdStatistics;
import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

/**
 * 响应发送结果
 */
class ShareHandler extends Handler{

    final QzoneShareActivity activity;
    
    ShareHandler(QzoneShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
            case 4102:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                // cancelled makes a later 4105 skip the success dialog, the toast and the
                // preference flag.
                this.activity.cancelled = true;
                this.activity.timer.cancel();
                break;
            case 4105:
                // Success resets the static draft to empty text and no selected album (-1).
                QzoneShareActivity.shareText = "";
                QzoneShareActivity.selectedAlbumIndex = -1;
                this.activity.sendFinished = true;
                // add ad statistics,click share success
                if (activity.hasPrefilled)
                    AdStatistics.logEvent(activity.getApplicationContext(),
                            AdStatistics.shareSuccessQqzoneEvent,
                            AdCache.getSavedAd());

                EventStatistics.recordEvent(BaseApplication.getInstance(), "060402");
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.timer.cancel();
                if (!this.activity.cancelled) {
                    // The thanks text comes from the message's data Bundle under "message";
                    // getString returns null when the key is absent.
                    String ThanksContent = msg.getData().getString("message");
                    // resumed picks between a dialog and a toast.
                    if(this.activity.resumed){
                        activity.showSuccessDialog(activity, ThanksContent);
                    }else{
                        ToastUtils.show(this.activity.resources.getString(R.string.share_sendSuccess));
                    }
                    AppPreferences.getInstance().setShareSnsSuccess(true);
                }
                break;
            case 4103:
                // Keeps the typed text and cursor in static fields so they can be restored after
                // the send is abandoned.
                QzoneShareActivity.shareText = activity.textInput.getText().toString();
                QzoneShareActivity.shareCursor = activity.textInput.getSelectionEnd();
                // cancel(true) allows the running sendTask's thread to be interrupted.
                this.activity.sendTask.cancel(true);
                this.activity.sendFinished = false;
                // If the dialog is already closed, the timeout dialog is not shown and the case
                // ends here.
                if (!this.activity.progressDialog.isShowing()) return;
                this.activity.progressDialog.dismiss();
                activity.showTimeoutDialog(activity);
                break;
            case 4098:
                // Saves the draft before finishing and resetting the activity.
                this.activity.saveDraft();
                this.activity.sendFinished = false;
                this.activity.finish();
                CompatHelper.resetActivity(activity);
                break;
                
            case 4114:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.timer.cancel();
                this.activity.sendFinished = false;
                QzoneShareActivity.shareText = activity.textInput.getText().toString();
                QzoneShareActivity.shareCursor = activity.textInput.getSelectionEnd();
                // arg1 carries the network type from the sender and is passed on for the error
                // text.
                NetworkUtil.showNetworkError(activity, msg.arg1);
                break;
            case 4113:
                QzoneShareActivity.shareText = activity.textInput.getText().toString();
                QzoneShareActivity.shareCursor = activity.textInput.getSelectionEnd();
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.timer.cancel();
                this.activity.sendFinished = false;
                // obj is null when the failure came from an exception, and the toast then appends
                // the text "null".
                String reason = (String)msg.obj;
                if(this.activity.resumed){
                    this.activity.showFailureDialog(activity, reason);
                }else{
                    ToastUtils.show(this.activity.resources.getString(R.string.share_sendFailed)+","+reason);
                }
                System.gc();
                break;
            case 4115:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.timer.cancel();
                QzoneShareActivity.shareText = activity.textInput.getText().toString();
                QzoneShareActivity.shareCursor = activity.textInput.getSelectionEnd();
                ToastUtils.show(this.activity.resources.getString(R.string.share_loadPicFailed));
                this.activity.finish();
                CompatHelper.resetActivity(activity);
                break;
            case 4116:
                // arg1 is the value formatted into the share_text2much string.
                ToastUtils.show(String.format(this.activity.resources
                                .getString(R.string.share_text2much),
                        msg.arg1));
                break;         
            default:
                break;
            }
            // Reached after every case that completes without an exception, including default.
            super.handleMessage(msg);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
}
