/*
 * Runnable that passes its UpdateInfo to UpdateManager.pushUpdateNotification, which records the
 * version as the highest shown and shows the update dialog.
 */
package com.mt.mttt.setting;

//执行显示更新对话框
class ShowUpdateRunnable
    implements Runnable
{
    final SettingRootActivity activity;
    final UpdateInfo updateInfo;
    ShowUpdateRunnable(SettingRootActivity settingrootactivity, UpdateInfo updateinfo)
    {
        activity = settingrootactivity;
        updateInfo = updateinfo;
    }

    @Override
    public void run()
    {
        UpdateManager.pushUpdateNotification(activity, updateInfo);
    }
}
