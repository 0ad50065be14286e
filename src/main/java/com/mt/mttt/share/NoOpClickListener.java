/*
 * Dialog button handler whose click has no effect beyond the dialog's own behaviour.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  NoOpClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  // does nothing
  @Override
  public void onClick(DialogInterface dialogInterface, int which) {}
}
