/*
 * Checks a share account in the background before opening a target screen. doInBackground picks a
 * client by shareType and returns that client's album fetch result. On the UI thread it sends
 * message 274 to the activity's handler. It then starts targetClass if the result equals
 * ShareBase.SUCCESS, or shows the result text in a toast otherwise. The client field keeps the
 * last client chosen.
 */
package com.mt.mttt.share;

import android.content.Intent;
import android.os.AsyncTask;

import com.mt.mttt.share.data.LoginHelper;
import com.mt.mttt.share.data.RenrenClient;
import com.mt.mttt.share.data.ShareBase;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

class LoginCheckTask extends AsyncTask {
    final ShareAndSaveActivity activity;
    String shareType = null;
    Class targetClass = null;
    ShareBase client = null;
    
    public LoginCheckTask(ShareAndSaveActivity activity, String type, Class cls) {
        super();
        this.activity = activity;
        shareType = type;
        targetClass = cls;
    }
    
    /**
     * Returns the client's album fetch result, or null for an unknown shareType or when any
     * exception is thrown.
     */
    protected String queryShareClient(Object... params) {
        try {
            // Both checks call equals on the constant, so a null shareType matches neither and the
            // method returns null.
            if ("Qzone".equals(shareType)) {
                client = LoginHelper.getInstance(activity.getApplicationContext());
                return ((LoginHelper) client).fetchAlbums();
                
            } else if (RenrenClient.storeName.equals(shareType)) {
                client = RenrenClient.getInstance(activity.getApplicationContext());
                return ((RenrenClient) client).fetchAlbums();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }
    
    protected void handleResult(String result) {
        super.onPostExecute(result);
        
        activity.messageHandler.sendEmptyMessage(274);
        
        if (ShareBase.SUCCESS.equals(result)) { // 登陆成功
            Intent intent = new Intent(activity, targetClass);
            activity.startActivity(intent);
            CompatHelper.setupActivity(activity);
            
        } else {
            // A null result also lands here, because SUCCESS.equals(null) is false.
            ToastUtils.showLong(result);
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return queryShareClient(params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }
}
