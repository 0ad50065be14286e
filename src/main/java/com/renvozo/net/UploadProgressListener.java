/*
 * Logs each upload progress report, the running byte count, under the httpclient tag while
 * ChunkedLogger is enabled.
 */
package com.renvozo.net;

class UploadProgressListener implements ProgressListener
{
   final NetApiImpl netApi;
    UploadProgressListener(NetApiImpl netapiimpl)
    {
       netApi = netapiimpl;
    }

    public void onProgress(long length)
    {
        ChunkedLogger.logDebug("httpclient", (new StringBuilder()).append("upload content length=").append(length).toString());
    }
}
