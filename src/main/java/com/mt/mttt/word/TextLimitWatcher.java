/*
 * Caps the edit field at 140 characters. After a change that leaves more than that, it shows the
 * limit alert and cuts the text to its first 140 characters. It then puts the cursor back where it
 * was, or at the end if that position no longer exists.
 */
package com.mt.mttt.word;

import android.text.Editable;
import android.text.TextWatcher;

import com.mt.mttt.util.Logger;

class TextLimitWatcher implements TextWatcher {
    final WordEditActivity activity;
    CharSequence temp;
    int selectionStart;
    int selectionEnd;

    TextLimitWatcher(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = activity.editText.getSelectionStart();
        selectionEnd = activity.editText.getSelectionEnd();
        Logger.info("selectionStart + " + selectionStart + " selectionEnd " + selectionEnd);
        Logger.info("tempString + " + temp);
        // For example, pasting up to 150 characters deletes positions 140 to 150; the text then
        // has exactly 140, so the watcher calls that setText triggers do not trim again.
        if (temp.length() > 140) {
            activity.runOnUiThread(new LimitToastRunnable(TextLimitWatcher.this));

            s.delete(140, s.toString().length());
            int tempSelection = selectionStart;
            activity.editText.setText(s);
            activity.editText.setSelection(Math.min(tempSelection, activity.editText.length()));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        this.temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
