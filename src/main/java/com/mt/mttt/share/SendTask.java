/*
 * Sends the share in the background and reports the outcome to TencentShareActivity's handler by
 * message code. It stops with 4114 (network type in arg1) unless the network type is 1, and with
 * 4115 when no saved image path exists. Otherwise it picks the post text, loads the token and uid
 * into TencentShare.defaultUser, starts ReportThread and calls sendStatusWithPic. A SUCCESS result
 * posts 4105 and anything else posts 4113 with the result string, unless setCancelled(true) was
 * called during the send. Exceptions post 4113 with no reason.
 */
package com.mt.mttt.share;

import android.os.AsyncTask;
import android.os.Message;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.AdStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.ShareBase;
import com.mt.mttt.share.data.TencentShare;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;

class SendTask extends AsyncTask<Object, Object, Object> {

    final TencentShareActivity activity;

    /**
     * Set from outside through setCancelled and checked only once, after sendStatusWithPic
     * returns.
     */
    private boolean cancelled = false;

    SendTask(TencentShareActivity activity) {
        this.activity = activity;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    protected Object doInBackground(Object... paramArrayOfObject) {
        try {

            int netType = NetworkUtil.getNetworkType(activity);
            // Only network type 1 continues; any other value, for example 0, is sent back in arg1
            // for the handler.
            if (netType != 1) {
                activity.sendingDialog.dismiss();
                Message msg = new Message();
                msg.arg1 = 1;
                msg.what = 4114;
                msg.arg1 = netType;
                activity.handler.sendMessage(msg);
                return null;
            };

            // When the text came from an ad, an ad share event is logged before sending.
            if (activity.textFromAd) {
                AdStatistics.logEvent(activity.getApplicationContext(),
                        AdStatistics.shareTencentEvent, AdCache.getSavedAd());
            }
         final String savedCrop = AppEnvironment.getSavedPath();
            if (savedCrop == null) {
                Message errorMsg = new Message();
                errorMsg.what = 4115;
                activity.handler.sendMessage(errorMsg);
                activity.finish();
                CompatHelper.resetActivity(activity);
                return null;
            }

            String text = activity.textInput.getText().toString();
            // Empty or whitespace-only input, such as "  ", is replaced with the default share
            // text.
            if (text == null || text.trim().equals(""))
                text = activity.resources.getString(R.string.share_defaultText);

            AccountStore accountStore = new AccountStore(activity);
            // defaultUser is static shared state: coverUrl holds the token and ownerName the uid,
            // and both ReportThread and sendStatusWithPic read them.
            TencentShare.defaultUser.coverUrl = accountStore.getToken(TencentShare.platformKey);
            TencentShare.defaultUser.ownerName = accountStore.getUid(TencentShare.platformKey);
            
            // send report thread
            new ReportThread(this,text).start();
            
            final String result = activity.shareManager.sendStatusWithPic(TencentShare.defaultUser,text, savedCrop);
            // A cancel set during the send suppresses both result messages.
            if (cancelled) {
                return null;
            }

            if (ShareBase.SUCCESS.equals(result)){
                Message msg = new Message();
                msg.what = 4105;
                activity.handler.sendMessage(msg);
            } else {
                Logger.info("send failure");
                Message msg = new Message();
                msg.what = 4113;
                msg.obj = result;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This 4113 carries no obj, so the receiver's reason is null.
            Message msg = new Message();
            msg.what = 4113;
            activity.handler.sendMessage(msg);
            return null;
        } finally {
            // Sets the worker thread's interrupt flag on every exit path, including the early
            // returns.
            Thread.currentThread().interrupt();
        }
        return null;
    }


    
}
