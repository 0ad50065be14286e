/*
 * Sends the edit field's back key to the activity's cancelEdit, which may ask before closing.
 */
package com.mt.mttt.word;

class BackKeyHandler implements BackKeyListener {
    final WordEditActivity activity;

    BackKeyHandler(WordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackKey() {

        activity.cancelEdit();
    }
}
