/*
 * Runs UpdateManager.requestUpdateInfo; startCheck starts it on a new Thread, so the network call
 * runs off the caller's thread.
 */
package com.mt.mttt.setting;

//检测更新
class UpdateCheckRunnable
    implements Runnable
{
    final UpdateManager manager;

    UpdateCheckRunnable(UpdateManager updatemanager)
    {
        manager = updatemanager;
    }

    @Override
    public void run()
    {
        manager.requestUpdateInfo();
    }
}
