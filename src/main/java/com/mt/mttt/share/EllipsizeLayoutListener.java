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
    handler.activity.pathText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    if(handler.activity.pathText.getLineCount() > 3) {
      int end = handler.activity.pathText.getLayout().getLineEnd(3);
      String processed = handler.activity.pathText.getText().subSequence(0, end - 6) + "...";
      handler.activity.pathText.setText(processed);
    }
  }
}
