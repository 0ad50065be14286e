/*
 * Callback that WordEditTextView runs when the back key goes down.
 */
package com.mt.mttt.word;

public interface BackKeyListener {
    public void onBackKey();
}
