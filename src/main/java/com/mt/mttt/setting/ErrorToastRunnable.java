/*
 * Turns an update-check error code into a toast for SettingRootActivity: code 105
 * (CODE_ALREADY_LATEST) shows the unupdate string, and every other code, such as 103 or 199, shows
 * the network-unstable string.
 */
package com.mt.mttt.setting;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

//执行错误弹吐司
class ErrorToastRunnable
    implements Runnable
{
    final SettingRootActivity activity;
    final int errorCode;
    ErrorToastRunnable(SettingRootActivity settingrootactivity, int i)
    {
        activity = settingrootactivity;
        errorCode = i;
    }

    @Override
    public void run()
    {
        if(errorCode == UpdateManager.CODE_ALREADY_LATEST)
        {
            ToastUtils.show(activity.getResources().getString(R.string.unupdate));
            return;
        } else
        {
            ToastUtils.show(activity.getResources().getString(R.string.network_unstable));
            return;
        }
    }
}
