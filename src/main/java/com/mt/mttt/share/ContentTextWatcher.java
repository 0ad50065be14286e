/*
 * Enforces a length limit on the share text box. Each edit refreshes the "count/max" counter and
 * records the selection. An edit that pushes the length past the activity's maxTextLength shows a
 * toast and is rolled back, using the snapshot taken in beforeTextChanged.
 */
package com.mt.mttt.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

class ContentTextWatcher
implements TextWatcher {
    final QzoneShareActivity activity;

    ContentTextWatcher(QzoneShareActivity qzoneShareActivity) {
        this.activity = qzoneShareActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.textCount = this.activity.textInput.getText().toString().length();
        this.activity.textCounter.setText(new StringBuilder().append(this.activity.textCount).append("/").append(this.activity.maxTextLength).toString());
        this.activity.selectionStart = this.activity.textInput.getSelectionStart();
        this.activity.selectionEnd = this.activity.textInput.getSelectionEnd();
        // An edit within the limit stands; with a limit of 140, text of 140 characters passes and
        // 141 is rolled back.
        if (this.activity.textCount <= this.activity.maxTextLength) return;
        ToastUtils.show(this.activity.getResources().getString(R.string.share_max_length));
        if (this.activity.selectionStart != this.activity.selectionEnd) {
            // With a non-empty selection, the selected span plus one character before it is
            // deleted; setText then runs this watcher again, which refreshes the counter for the
            // shorter text.
            editable.delete(this.activity.selectionStart - 1, this.activity.selectionEnd);
            this.activity.textInput.setText(editable);
        } else {
            // restore the text from before the edit
            this.activity.textInput.setText(this.activity.textBeforeChange);
        }
        // The cursor returns to the recorded start, clamped to the new length because setSelection
        // rejects positions past the end. For example, pasting 5 characters onto 140 leaves start
        // at 145; the restored text is 140 long, so the cursor lands at 140.
        int n = Math.min(this.activity.selectionStart, this.activity.textInput.getText().length());
        this.activity.textInput.setSelection(n);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        // Snapshot taken before every change so that afterTextChanged can restore it.
        this.activity.textBeforeChange = this.activity.textInput.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }
}
