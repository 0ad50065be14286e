/*
 * Sends share statistics for the weixin channel, tagged with the device id from
 * AppConfig.getDeviceId3, on its own thread so the caller is not blocked.
 */
package com.mt.mttt.share;

import com.mt.analytics.EventStatistics;
import com.mt.analytics.ShareInfo;
import com.mt.mttt.app.AppConfig;

class WeixinStatsThread extends Thread {

  final ShareAndSaveActivity activity;

  WeixinStatsThread(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void run() {
    super.run();
    EventStatistics.sendShareStatistics(new ShareInfo(activity.getApplicationContext(), "weixin", AppConfig.getDeviceId3(activity.getApplicationContext())));
  }
}
