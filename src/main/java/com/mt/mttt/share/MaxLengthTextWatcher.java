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

    activity.textLength = activity.editText.getText().toString().length();
    activity.selectionStart = activity.editText.getSelectionStart();
    activity.selectionEnd = activity.editText.getSelectionEnd();
    if(activity.textLength > activity.maxLength) {

      ToastUtils.showLong(activity.resources.getString(R.string.share_max_length));
      if(activity.selectionStart != activity.selectionEnd) {

        s.delete(activity.selectionStart - 1, activity.selectionEnd);
        activity.editText.setText(s);
      } else {

        activity.editText.setText(activity.lastText);
      }

      activity.editText.setSelection(activity.selectionStart);
    }
    activity.counterView.setText(activity.textLength + "/" + activity.maxLength);
  }

  @Override
  public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    activity.lastText = activity.editText.getText().toString();
  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    //nothing
  }
}
