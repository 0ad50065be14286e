/*
 * Rating handler that records event 0612, opens the app's market page and dismisses the dialog.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class MarketClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  MarketClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

      // startActivity throws when no installed app handles market URIs. In that case an
      // uninstalled-app toast is shown instead, and the dialog is still dismissed afterwards.
      try {
        EventStatistics.recordEvent(activity.getBaseContext(), "0612");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=com.mt.mttt"));
        activity.startActivity(marketIntent);
      } catch(Exception e) {
        ToastUtils.show(activity.getResources().getString(R.string.uninstall_app));
      }
      dialog.dismiss();
  }
}
