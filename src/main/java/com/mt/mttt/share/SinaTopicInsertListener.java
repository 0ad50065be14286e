/*
 * Inserts an empty "##" topic pair at the cursor of the Sina edit text and puts the cursor between
 * the two marks. An open face grid is closed first. At 140 characters or more, the length toast is
 * shown instead.
 */
package com.mt.mttt.share;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

/**
 *
 * #...#
 */
class SinaTopicInsertListener implements View.OnClickListener {

    final SinaShareActivity activity;

    SinaTopicInsertListener(SinaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.textCount < 140) { //小于限制
            // faceGridState 1 means the face grid is open; close it, reset the state and toggle the
            // soft keyboard.
            if (activity.faceGridState == 1) {
                activity.faceGrid.setVisibility(View.GONE);
                activity.faceGridState = 0;
                activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
            activity.editText.getEditableText().insert(activity.editText.getSelectionStart(), "##");
            // After the insert the cursor sits after "##", so stepping back one places it between
            // them, e.g. 5 becomes 7, then 6.
            activity.editText.setSelection(activity.editText.getSelectionStart() - 1);
        } else {
            ToastUtils.showLong(activity.resources.getString(R.string.share_max_length));
        }
    }
}
