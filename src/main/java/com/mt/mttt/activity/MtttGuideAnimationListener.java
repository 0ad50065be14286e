/*
 * Listener for the start-guide animation; when it ends, the guide's view stub is hidden and the
 * activity moves on to the root activity.
 */
package com.mt.mttt.activity;

import android.view.View;
import android.view.animation.Animation;

import com.mt.ikq.mttt.R;

class MtttGuideAnimationListener implements Animation.AnimationListener {
    
    final MtttActivity activity;

    MtttGuideAnimationListener(MtttActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden first so the guide is gone before gotoRootActivity runs.
        activity.findViewById(R.id.viewstub_start_guide).setVisibility(View.GONE);
        activity.gotoRootActivity();
    }

}
