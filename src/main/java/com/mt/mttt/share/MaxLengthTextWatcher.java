/*
 * Enforces the share text's length limit. beforeTextChanged keeps a copy of the text, and
 * afterTextChanged measures the result and rolls back edits past textLimit. The counter view then
 * shows the length over the limit.
 */
package com.mt.mttt.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class MaxLengthTextWatcher implements TextWatcher {

  final RenrenShareActivity activity;

  MaxLengthTextWatcher(RenrenShareActivity shareActivity) {
    super();
    activity = shareActivity;
  }

  @Override
  public void afterTextChanged(Editable s) {

    activity.textLength = activity.shareText.getText().toString().length();
    activity.selectionStart = activity.shareText.getSelectionStart();
    activity.selectionEnd = activity.shareText.getSelectionEnd();
    if(activity.textLength > activity.textLimit) {

      ToastUtils.showLong(activity.resources.getString(R.string.share_max_length));
      // With a selection, the range from one before its start to its end is cut; with a bare
      // cursor, the whole text reverts to the saved copy.
      if(activity.selectionStart != activity.selectionEnd) {

        s.delete(activity.selectionStart - 1, activity.selectionEnd);
        // setText calls this watcher again, so the nested pass refreshes the stored length and
        // selection from the trimmed text.
        activity.shareText.setText(s);
      } else {

        activity.shareText.setText(activity.textBeforeChange);
      }

      activity.shareText.setSelection(activity.selectionStart);
    }
    activity.charCountView.setText(activity.textLength + "/" + activity.textLimit);
  }

  @Override
  public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    activity.textBeforeChange = activity.shareText.getText().toString();
  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    //nothing
  }
}
