/*
 * Animation callback that sets the activity's layoutWidget to GONE once the animation ends, so the
 * widget disappears only after the animation has fully played.
 */
package com.mt.mttt.activity;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener extends AnimationEndAdapter {
    final DecopicMainActivity activity;

    HideOnAnimationEndListener(DecopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutWidget.setVisibility(View.GONE);
    }
}
