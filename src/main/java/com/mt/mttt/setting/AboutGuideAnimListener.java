/*
 * When an animation it listens to ends, removes any fragment in the viewstub_start_guide container
 * of AboutActivity, hides that container and clears the activity's guideVisible flag; start and
 * repeat events are ignored.
 */
package com.mt.mttt.setting;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;

import com.mt.ikq.mttt.R;

class AboutGuideAnimListener implements Animation.AnimationListener {
	final AboutActivity activity;

	AboutGuideAnimListener(AboutActivity act) {
		this.activity = act;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

		// The lookup may find no fragment; the transaction is still committed, and the container
		// is hidden in either case.
		Fragment guideFragment = activity.getSupportFragmentManager()
				.findFragmentById(R.id.viewstub_start_guide);
		android.support.v4.app.FragmentTransaction layoutFragment = activity.getSupportFragmentManager()
				.beginTransaction();
		if (null != guideFragment)
			layoutFragment.remove(guideFragment);
		layoutFragment.commit();
		activity.findViewById(R.id.viewstub_start_guide).setVisibility(
				View.GONE);
		activity.guideVisible = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
