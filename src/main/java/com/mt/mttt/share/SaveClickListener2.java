/*
 * Save tap handler that sets isSaved before saving, so CloseClickListener no longer deletes the
 * temp file. It then records event 0609 and saves to the album.
 */
package com.mt.mttt.share;

import android.view.View;

import com.mt.analytics.EventStatistics;

class SaveClickListener2 implements View.OnClickListener {
    final ShareAndSaveActivity activity;
    
    SaveClickListener2(ShareAndSaveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.isSaved = true;
        
        EventStatistics.recordEvent(activity, "0609");
        
        activity.saveToAlbum();
    }
}
