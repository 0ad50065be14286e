/*
 * Sends share statistics for the renren channel, tagged with the current session's album name, on
 * its own thread so the upload is not held up.
 */
package com.mt.mttt.share;

import com.mt.analytics.EventStatistics;
import com.mt.analytics.ShareInfo;
import com.mt.mttt.share.data.RenrenClient;

class StatsThread extends Thread {

  final UploadTask uploadTask;

  StatsThread(UploadTask task) {
    super();
    uploadTask = task;
  }

  @Override
  public void run() {
    super.run();
    EventStatistics.sendShareStatistics(new ShareInfo(uploadTask.activity.getApplicationContext(), "renren", RenrenClient.session.albumName));
  }
}
