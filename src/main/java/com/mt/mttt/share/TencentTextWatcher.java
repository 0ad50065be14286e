package com.mt.mttt.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.StringUtil;
import com.mt.mttt.util.ToastUtils;

/**
 * 输入微博内容监听
 */
class TencentTextWatcher implements TextWatcher {
    final TencentShareActivity activity;

    /**
     * 构造方法
     *
     */
    TencentTextWatcher(TencentShareActivity activity) {

        this.activity = activity;
    }

    public void afterTextChanged(Editable textEdit) {
        int textLength = StringUtil.countLength(activity.textInput.getText().toString());
        // Two length units make one word and an odd unit rounds up, e.g. 7 gives 4.
        activity.charCount = textLength % 2 + textLength / 2;
        activity.selectionStart = activity.textInput.getSelectionStart();
        activity.selectionEnd = activity.textInput.getSelectionEnd();
        if (activity.charCount > 140) { //超出长度
            ToastUtils.show(activity.getResources().getString(R.string.share_max_length));
            // With a selection, the span from one before its start to its end is cut; otherwise
            // the text saved in textBeforeChange is restored.
            if (activity.selectionStart != activity.selectionEnd) {
                textEdit.delete(activity.selectionStart - 1, activity.selectionEnd);
                activity.textInput.setText(textEdit);
            } else {
                activity.textInput.setText(activity.textBeforeChange);
            }
            activity.textInput.setSelection(activity.selectionStart);

        }

        activity.textCountView.setText(activity.charCount + "/" + "140");
    }

    public void beforeTextChanged(CharSequence text, int start, int limit,
                                  int retry) {
        // textBeforeChange holds the text before each change, for restoring it when over the limit.
        activity.textBeforeChange = activity.textInput.getText().toString();
    }

    public void onTextChanged(CharSequence text, int start, int limit,
                              int retry) {

    }
}
