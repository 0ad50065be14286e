package com.mt.mttt.activity;

import android.widget.CompoundButton;

import com.mt.mttt.recommend.RecommendManager;

class RecommendCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GuideFragment fragment;
    
    RecommendCheckListener(GuideFragment mGuideFragment) {
        fragment = mGuideFragment;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Copies every later change into RecommendManager. The initial state is written once when
		// the page is built.
		RecommendManager.setRecommendChecked(isChecked);
	}
    
}
