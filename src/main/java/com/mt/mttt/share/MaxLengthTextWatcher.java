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

    activity.retryDelay = activity.shareText.getText().toString().length();
    activity.retryLimit = activity.shareText.getSelectionStart();
    activity.retryCount = activity.shareText.getSelectionEnd();
    if(activity.retryDelay > activity.textLimit) {

      ToastUtils.showLong(activity.resources.getString(R.string.share_max_length));
      if(activity.retryLimit != activity.retryCount) {

        s.delete(activity.retryLimit - 1, activity.retryCount);
        activity.shareText.setText(s);
      } else {

        activity.shareText.setText(activity.lastErrorText);
      }

      activity.shareText.setSelection(activity.retryLimit);
    }
    activity.charCountView.setText(activity.retryDelay + "/" + activity.textLimit);
  }

  @Override
  public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    activity.lastErrorText = activity.shareText.getText().toString();
  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    //nothing
  }
}
