/*
 * Click handler that records an analytics event and asks the system for any image through
 * ACTION_GET_CONTENT with request code 1, which the activity's result handling uses; launch
 * failures are logged instead of crashing.
 */
package com.mt.mttt.activity;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.util.Logger;

class BgPicPickListener implements View.OnClickListener {
	final AddBgPicActivity activity;
	BgPicPickListener(AddBgPicActivity act){
		activity = act;
	}
	
	 public void onClick(View v) {
         try {
             EventStatistics.recordEvent(activity, "021603");
             Intent picture = new Intent();
             picture.setType("image/*");
             picture.setAction(Intent.ACTION_GET_CONTENT);
             activity.startActivityForResult(picture, 1);
             
		} catch (Exception e) {
			Logger.logException(e);
		}
     }
}
