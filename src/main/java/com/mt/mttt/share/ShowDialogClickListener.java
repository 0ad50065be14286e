/*
 * Click handler that shows the share activity's preview dialog when one has been created and
 * otherwise does nothing.
 */
package com.mt.mttt.share;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

  final RenrenShareActivity activity;

  ShowDialogClickListener(RenrenShareActivity shareActivity) {
    super();
    activity = shareActivity;
  }

  @Override
  public void onClick(View view) {
    if (activity.previewDialog != null)
      activity.previewDialog.show();
  }
}
