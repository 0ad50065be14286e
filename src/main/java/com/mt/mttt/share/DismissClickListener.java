/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked, leaving the
 * activity untouched.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

  final ShareAndSaveActivity activity;

  DismissClickListener(ShareAndSaveActivity saveActivity) {
    super();
    activity = saveActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
