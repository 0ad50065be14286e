/*
 * Connection for binding to the download service. Connecting does nothing, and a disconnect, which
 * Android reports when the service's process goes away, is only logged.
 */
package com.renvozo.ad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/*
 * 下载服务的连接，断开时记录日志
 */
final class DownloadServiceConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.logMessage(DownloadService.logTag,
				"onServiceDisconnected name=" + name);
	}
}
