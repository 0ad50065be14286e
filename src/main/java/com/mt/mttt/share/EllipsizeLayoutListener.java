/*
 * Cuts the save-path label down to its first four lines plus an ellipsis once the label has been
 * laid out, since line counts are only known after layout.
 */
package com.mt.mttt.share;

import android.view.ViewTreeObserver;

class EllipsizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final ShareMessageHandler handler;

  EllipsizeLayoutListener(ShareMessageHandler messageHandler) {
    super();
    handler = messageHandler;
  }

  @Override
  public void onGlobalLayout() {
    // Removed first so that the setText below, which causes another layout pass, does not run this
    // truncation again.
    handler.activity.savePathText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    if(handler.activity.savePathText.getLineCount() > 3) {
      // Line index 3 is the fourth line; e.g. if it ends at offset 120, characters 0 to 113 are
      // kept and "..." is appended.
      int end = handler.activity.savePathText.getLayout().getLineEnd(3);
      String processed = handler.activity.savePathText.getText().subSequence(0, end - 6) + "...";
      handler.activity.savePathText.setText(processed);
    }
  }
}
