/*
 * Cancel handler for the dialog offering an uninstalled app: it reports the savepage_meiyanno
 * event and dismisses the dialog.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;

import com.mt.analytics.EventStatistics;

class MeiyanCancelClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  MeiyanCancelClickListener(ShareAndSaveActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    EventStatistics.reportEvent("savepage_meiyanno", "保存分享页未安装美颜取消");
    dialog.dismiss();
  }
}
