/*
 * Callback interface that delivers a single DownloadInfo result through onResult.
 */
package com.renvozo.net.request;

import com.renvozo.net.DownloadInfo;

public interface ResultListener{
	
	public abstract void onResult(DownloadInfo downloadInfo);
	
}
