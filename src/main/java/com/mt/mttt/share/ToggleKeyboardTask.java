/*
 * Timer task that toggles the soft keyboard for the friends search box and caches the
 * InputMethodManager on the activity; it runs on the Timer's thread.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ToggleKeyboardTask extends TimerTask {

  final AtFriendsActivity activity;

  ToggleKeyboardTask(AtFriendsActivity friendsActivity) {
    super();
    activity = friendsActivity;
  }

  @Override
  public void run() {
    activity.inputMethodManager = (InputMethodManager) activity.searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }
}
