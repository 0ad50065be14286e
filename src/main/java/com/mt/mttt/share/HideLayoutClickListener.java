package com.mt.mttt.share;

import android.view.View;

class HideLayoutClickListener implements View.OnClickListener {
    final SinaShareActivity activity;
    
    HideLayoutClickListener(SinaShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // pendingIndex 1 marks the face grid as open; hiding it puts the index back to 0.
        if (activity.pendingIndex == 1) {
            activity.faceGrid.setVisibility(View.GONE);
            activity.pendingIndex = 0;
        }
    }
}
