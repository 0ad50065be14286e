/*
 * When the popup widget's animation ends its layout is set GONE, so it stays visible while the
 * animation plays.
 */
package com.mt.mttt.activity;

import android.view.View;
import android.view.animation.Animation;

class PuzzleAnimationListener extends AnimationEndAdapter {
    
    final PuzzleActivity activity;

    PuzzleAnimationListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.widgetLayout.setVisibility(View.GONE);
    }
}
