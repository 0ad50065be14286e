/*
 * Reacts to the guide's switch toggle: records the choice on the fragment, logs an analytics event
 * only when the stored database status is 1, then persists the choice through saveFollowRequested.
 */
package com.mt.mttt.activity;

import android.widget.CompoundButton;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;

class GuideSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final GuideFragment guideActivity;
    
    GuideSwitchCheckListener(GuideFragment activity) {
        guideActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.info("onCheckedChanged isChecked = " + isChecked);
        guideActivity.persistOnStart = isChecked;
        
        int dbStatus = AppPreferences.getInstance().getDbSuccess();
        // With any other stored status the event is skipped, but the choice is still saved.
        if (dbStatus == 1) {
            EventStatistics.recordEvent(BaseApplication.getInstance(), "041003"); 
        }
        
        guideActivity.saveFollowRequested(isChecked);
    }
}
