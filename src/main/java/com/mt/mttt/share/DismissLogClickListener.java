/*
 * Dialog button handler that records analytics event "0611" against the activity's base context
 * and then dismisses the dialog.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;

import com.mt.analytics.EventStatistics;

class DismissLogClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  DismissLogClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {

    EventStatistics.recordEvent(activity.getBaseContext(), "0611");
    dialogInterface.dismiss();
  }
}
