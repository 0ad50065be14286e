/*
 * Limits an EditText to maxLength as measured by StringUtil.getCharLength. It saves the text
 * before each change, and if the change goes over the limit it shows a toast and puts the saved
 * text back. The caller attaches it with addTextChangedListener, and ToastUtils must be
 * initialized first for the message to appear.
 */
package com.mt.mttt.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextLengthWatcher implements TextWatcher {

    int maxLength;
    EditText editText;
    String previousText;
    String overLimitMessage;

    public TextLengthWatcher(EditText editText ,int maxLength, String overLimitMessage) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.overLimitMessage = overLimitMessage;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the full text before every change so afterTextChanged can restore it.
        previousText = editText.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String latest = editText.getText().toString();
        int charLength = StringUtil.getCharLength(latest);
        // Reads the cursor position after the edit, before the text is restored.
        int cursor = editText.getSelectionStart();
        if(charLength>maxLength) {
            ToastUtils.show(overLimitMessage);
            editText.setText(previousText);
            try{
                // Moves the cursor back by one, which fits a single inserted character. An
                // out-of-range position, such as -1 when the cursor was at 0, throws, and the
                // empty catch ignores it.
                editText.setSelection(cursor-1);
            }
            catch (Exception e) {

            }
        }
    }
}
