package com.mt.mttt.share;

import android.view.View;
import android.view.inputmethod.InputMethodManager;


class InputToggleClickListener implements View.OnClickListener {
    final SinaShareActivity activity;
    
    InputToggleClickListener(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // With faceGridState 0, the keyboard is hidden and SinaTimeoutTask runs 100 ms later;
        // otherwise the keyboard is toggled and the grid closed.
        if (activity.faceGridState == 0) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.editText.getWindowToken(),
                0);
            v.postDelayed(new SinaTimeoutTask(this), 100);
            
        } else {
            activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            
            activity.faceGrid.setVisibility(View.GONE);
            activity.faceGridState = 0;
        }
    }
}
