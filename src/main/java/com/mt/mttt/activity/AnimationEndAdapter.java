package com.mt.mttt.activity;

import android.view.animation.Animation;

/**
 * AnimationListener with empty callbacks; subclasses override what they need.
 */
class AnimationEndAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
