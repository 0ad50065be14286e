/*
 * Turns download results into handler messages for the task. A result that is not null and not
 * FAILURE goes out as message 5 with the DownloadInfo attached; a null or FAILURE result goes out
 * as the empty message 3.
 */
package com.renvozo.net;

import android.os.Message;

import com.renvozo.net.request.ResultListener;

class DownloadResultCallback implements ResultListener
{
 final DownloadTask task;

  DownloadResultCallback(DownloadTask downloadtask)
  {
    task = downloadtask;
  }

  public void onResult(DownloadInfo downloadInfo)
  {
      Message message;
      message = new Message();
      if(downloadInfo != null && downloadInfo.state != DownloadStatus.FAILURE)
      {
          // message 5: progress update
          message.what = 5;
          message.obj = downloadInfo;
          task.handler.sendMessage(message);
          return;
      }else
      {
          // message 3: download failed
          task.handler.sendEmptyMessage(3);
       
          return;
      }
  }
}
