/*
 * Sends share statistics from its own thread, using a ShareInfo built from defaultUser's ownerName
 * and the tags extracted from the post text.
 */
package com.mt.mttt.share;

import com.mt.analytics.EventStatistics;
import com.mt.analytics.ShareInfo;
import com.mt.mttt.share.data.TencentShare;

class ReportThread extends Thread {

    final SendTask task;
    final String text;
    
    ReportThread(SendTask task, String text) {
        this.task = task;
        this.text = text;
    }
    
    @Override
    public void run(){
        super.run();
        
        // ownerName is read at run time; SendTask sets it just before starting this thread.
        ShareInfo shareInfo = new ShareInfo(task.activity.getApplicationContext(),
                "tencent", TencentShare.defaultUser.ownerName);
        shareInfo.setTopic(ShareInfo.extractTags(text));
        
        EventStatistics.sendShareStatistics(shareInfo);
    }
}
