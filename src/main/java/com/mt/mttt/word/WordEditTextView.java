/*
 * Edit field that hands the back key to a listener before the input method sees it. On back key
 * down with a listener set, onKeyPreIme calls the listener and consumes the event, so the keyboard
 * does not take the press. Other keys, key up and the no-listener case go to EditText's normal
 * handling.
 */
package com.mt.mttt.word;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class WordEditTextView extends EditText {

    private BackKeyListener backKeyListener;

    public WordEditTextView(Context context) {
        this(context, null);
    }

    public WordEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK && backKeyListener != null) {

            backKeyListener.onBackKey();
            result = true;
        } else {
            result = super.onKeyPreIme(keyCode, event);
        }
        return result;
    }

    public void setOnEditTextBackKeyListener(BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

}
