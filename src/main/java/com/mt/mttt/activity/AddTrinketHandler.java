/*
 * Turns message codes into UI work on the activity. Code 1, sent by AddTrinketReceiver, reselects
 * tab mapId and dismisses the progress dialog if one exists. Code 2, sent by
 * AddTrinketDownloadTask on failure, shows the download-error toast; any other code is ignored.
 */
package com.mt.mttt.activity;

import android.os.Handler;
import android.os.Message;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class AddTrinketHandler extends Handler
{    
    final AddTrinketActivity activity;
    
    
    AddTrinketHandler(AddTrinketActivity activity)
    {
        this.activity = activity;
    }
    
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            activity.selectTab(activity.mapId);
            if (activity.progressDialog != null)
            {
                activity.progressDialog.dismiss();
            }
        }
        else if(msg.what == 2)
        {
            ToastUtils.show(activity.getResources().getString(R.string.download_pic_error));
        }
    }
}
