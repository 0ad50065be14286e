package com.mt.mttt.share;

import com.mt.analytics.EventStatistics;
import com.mt.analytics.ShareInfo;

/**
 * 统计线程
 */
class SinaLoginStatThread extends Thread{
    final SinaSendThread sendThread;
    final String text;

    SinaLoginStatThread(SinaSendThread thread, String text) {
       this.sendThread = thread;
        this.text = text;
    }

    @Override
    public void run() {
        super.run();
        // Reports the share as "sina" with the uid kept in userId and the topics taken from the
        // text.
        ShareInfo shareInfo = new ShareInfo(sendThread.activity.getApplicationContext(), "sina", sendThread.activity.userId);
        shareInfo.setTopic(ShareInfo.extractTags(text));
        EventStatistics.sendShareStatistics(shareInfo);
    }
}
