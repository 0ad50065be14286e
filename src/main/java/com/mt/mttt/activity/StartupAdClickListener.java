/*
 * Click handler for the startup ad image: when the stored click action is 2 or 3, the URL is not
 * empty and a host callback exists, it forwards action and URL with zero wait. Every click,
 * forwarded or not, is then reported through notifyBlockClick with the fragment's block-click
 * value.
 */
package com.mt.mttt.activity;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.ad.StartupAdManager;
import com.mt.mttt.util.Logger;

	class StartupAdClickListener implements View.OnClickListener{
		final StartupAdFragment fragment;
		StartupAdClickListener(StartupAdFragment f){
			fragment = f;
		}
		
		@Override
		public void onClick(View v) {
			Logger.log(StartupAdFragment.TAG, "mBottomAdImageView onClick: mClick_action:"+ fragment.clickAction+",mClick_url:"+ fragment.clickUrl);
			if (fragment.clickAction == 2 || fragment.clickAction == 3)
            {
                if (!TextUtils.isEmpty(fragment.clickUrl))
                {
                	if(fragment.callback != null) {
                		fragment.callback.onStartupAdAction(0,fragment.clickAction,fragment.clickUrl);
                	}
                }
            }
			StartupAdManager.notifyBlockClick(fragment.getActivity(), fragment.blockClick);
            
		}
	}
