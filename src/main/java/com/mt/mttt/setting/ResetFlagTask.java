/*
 * TimerTask that clears the activity's clickLocked flag when it fires, on the Timer's own thread.
 */
package com.mt.mttt.setting;

import java.util.TimerTask;

//用来重设点击的flag
class ResetFlagTask extends TimerTask
{
    final SettingRootActivity activity;
    ResetFlagTask(SettingRootActivity settingrootactivity)
    {
        activity = settingrootactivity;
    }

    @Override
    public void run()
    {
        activity.clickLocked = false;
    }
}
