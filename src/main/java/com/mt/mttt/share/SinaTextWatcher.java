/*
 * Keeps the Sina post within 140 characters. beforeTextChanged saves the current text.
 * afterTextChanged recounts the text, updates the counter and, when over the limit, shows a toast
 * and either restores the saved text or cuts the selected span. Emoji spans are rebuilt with
 * buildEmojiText.
 */
package com.mt.mttt.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.StringUtil;
import com.mt.mttt.util.ToastUtils;

/**
 * 输入微博内容监听
 */
class SinaTextWatcher implements TextWatcher {
    final SinaShareActivity activity;
    private String previousText;
    private int selectionStart;
    private int selectionEnd;

    SinaTextWatcher(SinaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int charCount = StringUtil.countLength(activity.editText.getText().toString());
        // The count is halved, rounding up, e.g. 281 gives 1 + 140 = 141, which is over the limit.
        activity.textCount = charCount % 2 + charCount / 2;//由字节数转换为字数
        activity.textNumView.setText(activity.textCount + "/" + "140");
        selectionStart = activity.editText.getSelectionStart();
        selectionEnd = activity.editText.getSelectionEnd();
        if (activity.textCount > 140) { //超出长度
            ToastUtils.showLong(activity.resources.getString(R.string.share_max_length));
            if (selectionStart == selectionEnd) {
                // With no selection, the text from before the change comes back; setText calls
                // this watcher again on it.
                activity.editText.setText(activity.buildEmojiText(previousText));
            } else {
                // Deletes from one character before the selection start up to its end.
                s.delete(selectionStart - 1, selectionEnd);
                activity.editText.setText(activity.buildEmojiText(s.toString()));
            }
            activity.editText.setSelection(selectionStart);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousText = activity.editText.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

}
