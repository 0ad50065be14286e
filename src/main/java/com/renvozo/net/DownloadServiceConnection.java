/*
 * Connection object used to bind DownloadService: onServiceConnected does nothing, and a
 * disconnect is only logged with the component name.
 */
package com.renvozo.net;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class DownloadServiceConnection implements ServiceConnection
{

    public DownloadServiceConnection()
    {
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
    }

    public void onServiceDisconnected(ComponentName componentname)
    {
        DebugLog.logDebug(DownloadService.LOG_TAG, (new StringBuilder()).append("onServiceDisconnected name=").append(componentname).toString());
    }
}
