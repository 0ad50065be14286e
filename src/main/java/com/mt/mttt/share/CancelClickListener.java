/*
 * Dialog button handler whose click does nothing; any closing of the dialog is left to the dialog
 * itself.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  CancelClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {}
}
