package com.mt.mttt.activity;

import android.widget.CompoundButton;

import com.mt.mttt.util.RecommendConfig;

class RecommendCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GuideFragment fragment;
    
    RecommendCheckListener(GuideFragment mGuideFragment) {
        fragment = mGuideFragment;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Copies every later change into RecommendConfig. The initial state is written once when
		// the page is built.
		RecommendConfig.getInstance().setRecommendChecked(isChecked);
	}
    
}
