/*
 * An animation listener that, as soon as the guide's fade-in begins, makes the guide view visible
 * and records on the activity that the guide is showing; the repeat and end callbacks do nothing.
 */
package com.mt.mttt.setting;

import android.view.View;
import android.view.animation.Animation;

import com.mt.ikq.mttt.R;

/**
 * When the guide's fade-in starts, shows the guide container and sets guideVisible.
 */
class GuideFadeInListener implements Animation.AnimationListener {
	final AboutActivity activity;

	GuideFadeInListener(AboutActivity act) {
		this.activity = act;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.findViewById(R.id.viewstub_start_guide).setVisibility(
				View.VISIBLE);
		activity.guideVisible = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
