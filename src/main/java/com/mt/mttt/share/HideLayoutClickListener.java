package com.mt.mttt.share;

import android.view.View;

class HideLayoutClickListener implements View.OnClickListener {
    final SinaShareActivity activity;
    
    HideLayoutClickListener(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // faceGridState 1 marks the face grid as open; hiding it puts the state back to 0.
        if (activity.faceGridState == 1) {
            activity.faceGrid.setVisibility(View.GONE);
            activity.faceGridState = 0;
        }
    }
}
