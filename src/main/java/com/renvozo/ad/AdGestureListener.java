/*
 * Turns touch gestures on an AdView into page flips and tap callbacks. A fling covering more than
 * 50 px horizontally at over 200 px/s flips to the next or previous child with matching slide
 * animations. The change is reported through the static AdView.adViewListener. A single tap
 * reports the current ad and raises its status, which serves as that ad's tap count.
 */
package com.renvozo.ad;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final AdView adView;
	
	AdGestureListener(AdView adview) {
	  this.adView = adview;
	}
	
	private void animateToNext(){
		this.adView.setInAnimation(this.adView.getContext(), adView.pushRightInAnim);	
		this.adView.setOutAnimation(this.adView.getContext(), adView.pushLeftOutAnim);
	}
	
	private void animateToPrevious(){
		this.adView.setInAnimation(this.adView.getContext(),adView. pushLeftInAnim);
		this.adView.setOutAnimation(this.adView.getContext(),adView. pushRightOutAnim);
	}
	
	/**
	 * Reporting the down event as consumed lets a caller that returns the detector's result keep
	 * receiving the later events of the gesture, which onFling and onSingleTapUp need.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Logger.logMessage(this.adView.logTag, new Exception()
				.getStackTrace()[0].getMethodName());
		//响应页面被点击事件
		try {
			// Status is read before the increment below, so onAdTapped gets 0 on the first tap and
			// onAdFirstTapped fires only then. The increment runs even with no listener set. A bad
			// currentIndex throws, is logged, and leaves status unchanged.
			AdInfo oldAdInfo = adView.adList.get(adView.currentIndex);
			if (AdView.adViewListener != null) {
				AdView.adViewListener.onAdTapped(oldAdInfo.status, oldAdInfo);	
				if(oldAdInfo.status<1){
					AdView.adViewListener.onAdFirstTapped(oldAdInfo);
				}
			}
			oldAdInfo.status++;
		} catch (Exception exception) {
			Logger.logException(exception);
		}
		return super.onSingleTapUp(e);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			Logger.logMessage(this.adView.logTag, new Exception()
					.getStackTrace()[0].getMethodName());

			// With one child or none there is nothing to flip, so the gesture is consumed with no
			// change.
			if (this.adView.getChildCount() > 1) {
				AdInfo oldAdInfo = adView.adList.get(adView.currentIndex);
				
				// Example: e1.x 300, e2.x 200 and velocityX -800 give 300 > 250 and 800 > 200, so
				// the view moves forward and reports direction 1. The mirror-image swipe reports
				// 0.
				if (e1.getX() > e2.getX() + 50 && Math.abs(velocityX) > 200) {
					animateToNext();
					
					 adView.showNext();
					
					if (AdView.adViewListener != null) {
						AdInfo adInfo = adView.adList.get(adView.currentIndex);
						AdView.adViewListener.onPageChanged(oldAdInfo, adInfo, 1);
					}

				} else if (e1.getX() + 50 < e2.getX()
						&& Math.abs(velocityX) > 200) {
					animateToPrevious();
					
					 adView.showPrevious();
					
					if (AdView.adViewListener != null) {
						AdInfo adInfo = adView.adList.get(adView.currentIndex);
						AdView.adViewListener.onPageChanged(oldAdInfo, adInfo, 0);
					}

				} else {
					// A fling that is too short or too slow is still consumed but changes nothing.
					return true;

				}
				animateToNext();
			}
		} catch (Exception exception) {
			Logger.logException(exception);
		}
		return true;
	}

}
