/*
 * Dialog button handler that finishes the activity owned by the given ShareResultHandler, closing
 * that screen when the button is pressed.
 */
package com.mt.mttt.share;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {

  final ShareResultHandler owner;

  FinishClickListener(ShareResultHandler handler) {
    super();
    owner = handler;
  }

  @Override
  public void onClick(DialogInterface di, int which) {
    owner.activity.finish();
  }
}
