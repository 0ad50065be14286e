/*
 * Closes the SysNewplayhelpActivity on click, then resets it through ActivityUtils when its
 * sdkVersion field is at least ECLAIR (API 5).
 */
package com.mt.mttt.setting;

import android.os.Build;
import android.view.View;

import com.mt.mttt.util.ActivityUtils;

//点击后关闭页面
class PlayhelpCloseListener
    implements android.view.View.OnClickListener
{
    final SysNewplayhelpActivity activity;
    PlayhelpCloseListener(SysNewplayhelpActivity sysnewplayhelpactivity)
    {
        activity = sysnewplayhelpactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
        if(activity.sdkVersion >= Build.VERSION_CODES.ECLAIR)
            ActivityUtils.resetActivity(activity);
    }
}
