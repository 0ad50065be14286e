/*
 * Records analytics events for the push dialog through EventStatistics: event 040901 when the
 * dialog is shown and 040902 when it is clicked; cancelling records nothing.
 */
package com.mt.mttt.setting;

import android.content.Context;

import com.renvozo.push.PushDialogCallback;
import com.mt.analytics.EventStatistics;

final class PushCallback
    implements PushDialogCallback
{
    final Context context;

    PushCallback(Context context)
    {
        this.context = context;
    }
    @Override//取消时
    public void onCancel() {}

    @Override//点击时
    public void onClick()
    {
        EventStatistics.recordEvent(context, "040902");
    }

    @Override//显示时
    public void onShow()
    {
        EventStatistics.recordEvent(context, "040901");
    }
}
