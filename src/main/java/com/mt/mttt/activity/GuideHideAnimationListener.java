/*
 * Animation listener for the guide fragment's exit animation; only the end callback acts, hiding
 * parts of the final page and clearing the fragment's exiting flag.
 */
package com.mt.mttt.activity;

import android.view.View;
import android.view.animation.Animation;

import com.mt.ikq.mttt.R;

class GuideHideAnimationListener implements Animation.AnimationListener {
    
    final GuideFragment guideActivity;

    GuideHideAnimationListener(GuideFragment activity) {
        guideActivity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // pageCount - 1 indexes the last page, so pageViews must hold at least pageCount views.
        guideActivity.pageViews.get(guideActivity.pageCount - 1).findViewById(R.id.guide_page_content).setVisibility(View.GONE);
        guideActivity.pageViews.get(guideActivity.pageCount - 1).findViewById(R.id.lLayout_bottom).setVisibility(View.GONE);
        guideActivity.exiting = false;
    }

}
