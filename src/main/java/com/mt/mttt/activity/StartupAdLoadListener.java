/*
 * Custom displayer for the startup ad: rather than only setting the bitmap, it fades the image in,
 * then reveals the skip control with the same fade and wires its click handler. Skipping therefore
 * becomes possible only after an ad image has been displayed, and the skip listener reaches the
 * fragment's callback through this object.
 */
package com.mt.mttt.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

class StartupAdLoadListener implements BitmapDisplayer {
		final StartupAdFragment fragment;
		StartupAdLoadListener(StartupAdFragment frag){
			fragment = frag;
		}
		
		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			Log.d(StartupAdFragment.TAG, "custom display");
			
            fragment.adImageView.setImageBitmap(bitmap);
            Animation alphaAniy = AnimationUtils.loadAnimation(BaseApplication.getInstance(),
                    R.anim.alpha_startupad);
            // Each view gets its own loaded Animation instance rather than sharing one.
            fragment.adImageView.startAnimation(alphaAniy);
            
            
            fragment.skipView.setVisibility(View.VISIBLE);
            Animation alphaAniy2 = AnimationUtils.loadAnimation(BaseApplication.getInstance(),
                    R.anim.alpha_startupad);
            fragment.skipView.startAnimation(alphaAniy2);
            
            
            // A fresh skip listener is attached on each display and holds this displayer to find
            // the fragment.
            fragment.skipView.setOnClickListener(new StartupAdSkipListener(this));
		}
	}
