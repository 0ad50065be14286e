/*
 * Main-thread handler for the share screen's send flow, keyed by message code. It ends the
 * activity (4098, 4115), closes the progress dialog and timeout timer (4102), and handles a send
 * timeout (4103), success (4105, 4121) and failure (4113). It shows network and text-length errors
 * (4114, 4116) and opens the face grid (4128). Several branches show a toast instead of a dialog
 * when the activity is paused. Any exception is logged and swallowed.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdStatistics;
import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.ActivityUtils;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

/**
 * 接收分享结果
 */
class ShareResultHandler2 extends Handler {
    final SinaShareActivity activity;
    
    ShareResultHandler2(SinaShareActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        try {
            switch (msg.what) {
                case 4098: {
                    activity.saveDraft();
                    activity.finish();
                    // The reset helper runs only when sdkVersion is 5 or higher; below that, only
                    // finish is called.
                    if (activity.sdkVersion >= 5) {
                        ActivityUtils.resetActivity(activity);
                    }
                    activity.sendFinished = false;
                    break;
                }
                
                // Closes the progress dialog and stops the timeout timer without telling the user
                // anything.
                case 4102:
                    activity.progressDialog.dismiss();
                    activity.timeoutTimer.cancel();
                    break;
                
                case 4103:
                    // The send thread is cancelled first; if the progress dialog is already gone, the
                    // method returns and skips super.
                    activity.sendThread.setCancelled(true);
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                        // isPaused chooses a toast over a dialog here, and also in the success and
                        // failure cases below.
                        if (activity.isPaused) {
                            ToastUtils.show(activity.resources.getString(R.string.share_sendOutTime));
                            
                        } else {
                            activity.showSendTimeoutDialog(activity);
                        }
                        
                    } else {
                        return;
                    }
                    break;
                    
                case 4105: { // 发送成功
                    // Clears the static saved text, which outlives this activity instance.
                    SinaShareActivity.savedText = "";
                    activity.sendFinished = true;
                    // The ad success event is logged only when the share started from a preset.
                    if (activity.fromPreset) {
                        AdStatistics.logEvent(activity.getApplicationContext(), AdStatistics.shareSuccessSinaEvent, AdCache.getSavedAd());
                    }
                    EventStatistics.recordEvent(BaseApplication.getInstance(), "060302");
                    activity.timeoutTimer.cancel();
                    
                    // With ignoreResult set, the method returns here, leaving the progress dialog
                    // showing and skipping the success preference and super.
                    if (!activity.ignoreResult) {
                        if (activity.isPaused) {
                            ToastUtils.show(activity.resources.getString(R.string.share_sendSuccess));
                            // Even after finishing while paused, the code falls through to dismiss
                            // the dialog and record success.
                            activity.finish();
                            
                        } else {
                            activity.showFollowDialog(activity);
                        }
                        
                    } else {
                        return;
                    }
                    
                    activity.progressDialog.dismiss();
                    
                    // Records in app preferences that a share succeeded; both success codes do
                    // this.
                    AppPreferences.getInstance().setShareSnsSuccess(Boolean.valueOf(true));
                    
                    break;
                }
                case 4113: { // 发送失败
                    activity.progressDialog.dismiss();
                    activity.timeoutTimer.cancel();
                    
                    // The failure text arrives in obj and is passed to the failure dialog.
                    String error = (String) msg.obj;
                    // 保存未发送的文字
                    if (activity.weiboShare.needsLogin) {
                        String text = activity.editText.getText().toString();
                        SharedPreferences sp = activity.getSharedPreferences("share",
                            Context.MODE_PRIVATE);
                        sp.edit().putString("sinatext", text).commit();
                    }
                    
                    if (activity.isPaused) {
                        ToastUtils.show(activity.resources.getString(R.string.share_sendFailed));
                        
                    } else {
                        activity.showSendFailedDialog(activity, error);
                    }
                    System.gc();
                    break;
                }
                case 4114:
                    NetworkUtil.showNetworkError(activity, -111);
                    break;
                    
                case 4115: // 加载发送图片失败
                    ToastUtils.show(activity.resources.getString(R.string.share_loadPicFailed));
                    activity.finish();
                    // Uses the same sdkVersion gate as 4098 before calling the reset helper.
                    if (activity.sdkVersion >= 5) {
                        ActivityUtils.resetActivity(activity);
                    }
                    break;
                    
                case 4116: // 分享文字超过最大限制
                    // arg1 is boxed and substituted into the share_text2much format string.
                    ToastUtils
                        .show(String.format(activity.resources.getString(R.string.share_text2much),
                            Integer.valueOf(msg.arg1)));
                    break;
                    
                // This second success path skips the ignoreResult and paused checks and always
                // shows the success dialog before dismissing progress.
                case 4121: { // 发送成功
                    SinaShareActivity.savedText = "";
                    activity.sendFinished = true;
                    activity.timeoutTimer.cancel();
                    EventStatistics.recordEvent(BaseApplication.getInstance(), "060302");
                    activity.showSendSuccessDialog(activity);
                    activity.progressDialog.dismiss();
                    
                    AppPreferences.getInstance().setShareSnsSuccess(Boolean.valueOf(true));
                    
                    break;
                }
                
                case 4128:
                    // Opens the face grid; faceGridState 1 tells the hide and toggle listeners it
                    // is open.
                    activity.faceGrid.setVisibility(View.VISIBLE);
                    activity.faceGridState = 1;
                    break;
                    
                default:
                    break;
            }
            // Every case reaches this call except the early returns in 4103 and 4105.
            super.handleMessage(msg);
            
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
