/*
 * A ViewFlipper that shows ad images as its children. It keeps adList in the same order as the
 * children and tracks currentIndex itself by overriding showNext and showPrevious. switchToAd only
 * records a pending target; restoreDisplay applies it later, so the two are meant to be called in
 * that order. Touches go to a GestureDetector driven by AdGestureListener, and one static
 * AdPageListener is shared by all instances.
 */
package com.renvozo.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class AdView extends ViewFlipper {

	public GestureDetector gestureDetector;
	private final int minFlingDistance = 50;
	private final int minFlingVelocity = 200;
	/**
	 * Passed to setFlipInterval; ViewFlipper reads it in milliseconds, so each ad shows for 3 s
	 * while flipping runs.
	 */
	private final int flipIntervalMs = 3000;

	/**
	 * Gets an entry only from an add call with save set, so it stays in step with the children
	 * only if every child was added that way.
	 */
	ArrayList<AdInfo> adList = new ArrayList<AdInfo>();
	/**
	 * Index of the shown child. It is kept here because showNext, showPrevious, showLastView and
	 * restoreDisplay all update it by hand.
	 */
	int currentIndex;
	String logTag = "viewFlipper";
	int pushRightInAnim;

	/**
	 * Written by switchToAd and read by restoreDisplay; pendingSwitch says whether pendingIndex
	 * should be applied.
	 */
	private int pendingIndex;
	private boolean pendingSwitch;
	// 设置自动轮播标志位
	private boolean autoFlipEnabled = true;

	int pushRightOutAnim;
	int pushLeftInAnim;
	int pushLeftOutAnim;
	/**
	 * Static, so setting it on one view replaces it for every AdView in the process.
	 */
	static AdPageListener adViewListener = null;

	public AdView(Context context) {
		super(context);
		// Animation ids are resolved by name at runtime; getIdentifier returns 0 when a name is
		// not found.
		pushRightInAnim = getResources().getIdentifier("push_right_in", "anim",
				getContext().getPackageName());
		pushRightOutAnim = getResources().getIdentifier("push_right_out",
				"anim", getContext().getPackageName());
		pushLeftInAnim = getResources().getIdentifier("push_left_in", "anim",
				getContext().getPackageName());
		pushLeftOutAnim = getResources().getIdentifier("push_left_out", "anim",
				getContext().getPackageName());
		// Skips setting animations when the view is drawn in a layout editor preview.
		if (!isInEditMode()) {
			setInAnimation(context, pushRightInAnim);
			setOutAnimation(context, pushLeftOutAnim);
		}
		setFlipInterval(flipIntervalMs);

		gestureDetector = new GestureDetector(getContext(),
				new AdGestureListener(this));
	}

	protected static void setAdViewListener(AdPageListener adViewListener) {
		AdView.adViewListener = adViewListener;
	}

	/**
	 * Used for XML inflation; performs the same setup as the single-argument constructor.
	 */
	public AdView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		pushRightInAnim = getResources().getIdentifier("push_right_in", "anim",
				getContext().getPackageName());
		pushRightOutAnim = getResources().getIdentifier("push_right_out",
				"anim", getContext().getPackageName());
		pushLeftInAnim = getResources().getIdentifier("push_left_in", "anim",
				getContext().getPackageName());
		pushLeftOutAnim = getResources().getIdentifier("push_left_out", "anim",
				getContext().getPackageName());
		if (!isInEditMode()) {
			setInAnimation(context, pushRightInAnim);
			setOutAnimation(context, pushLeftOutAnim);
		}
		setFlipInterval(flipIntervalMs);

		gestureDetector = new GestureDetector(getContext(),
				new AdGestureListener(this));
	}

	/**
	 * If auto flip is on and there are at least two children, it jumps to the last ad. Otherwise
	 * it applies a pending switch: for example, switchToAd found index 2, so child 2 is shown and
	 * currentIndex becomes 2.
	 */
	public void restoreDisplay() {
		if (autoFlipEnabled && getChildCount() > 1) {
			showLastView();
		} else if (pendingSwitch) {
			setDisplayedChild(pendingIndex);
			currentIndex = pendingIndex;
			pendingSwitch = false;
		}
		// Re-enabled on every call, so one switchToAd affects only the next restore.
		autoFlipEnabled = true;
	}

	/**
	 * The image comes from the file path in sourceTag, or else from the resource id in position.
	 * If neither is set it throws IllegalArgumentException; if decoding fails it throws
	 * NullPointerException. Pass save as false when the ad is already in adList.
	 */
	public void addFilletAdView(AdInfo ad, boolean save)
			throws FileNotFoundException {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(ad.sourceTag)) {
			if (ad.position != 0) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						ad.position);
			} else {
				throw new IllegalArgumentException(
						"the argument ad hasn't img info");
			}
		} else {
			// A missing file throws FileNotFoundException to the caller; the finally block closes
			// the stream even when decoding throws.
			FileInputStream fis = new FileInputStream(ad.sourceTag);
			try {
				bitmap = BitmapFactory.decodeStream(fis);
			} finally {
				AdUtils.closeQuietly(fis);
			}
		}
		// BitmapFactory returns null for data it cannot decode, and that case ends here.
		if ((bitmap == null) || (bitmap.getWidth() <= 0)) {
			throw new NullPointerException("the ad's bitmap is null");
		}
		View view = inflate(
				getContext(),
				getResources().getIdentifier("flipper_childview", "layout",
						getContext().getPackageName()), null);
		FilletImageView imageView = (FilletImageView) view.findViewById(getResources()
				.getIdentifier("flipper_child_view", "id",
						getContext().getPackageName()));
		imageView.setImageBitmap(bitmap);
		ad.forced = true;
		if (save) {
			adList.add(ad);
		}
		super.addView(view);
	}

	/**
	 * Compares only against adList using isSameAd, not against the children. Any exception is
	 * logged and the result is false.
	 */
	public boolean containsAd(AdInfo ad) {
		try {
			Logger.logLongMessage(logTag, "getChildCount()=" + getChildCount() + " ad="+ad);
			for (int i = 0; i < adList.size(); i++) {
				AdInfo myAd = adList.get(i);
				if(myAd != null && myAd.isSameAd(ad)){
					return true;
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return false;
	}

	/**
	 * Uses adList size rather than the child count, so it depends on the list and the children
	 * matching.
	 */
	public void showLastView() {
		int index = adList.size();
		setDisplayedChild(index - 1);
		currentIndex = index - 1;
	}

	/**
	 * 根据传入的广告跳转到相应的广告
	 */
	public void switchToAd(AdInfo ad) {
		// 当前对应的广告跟要跳转的广告不相同
		if (!adList.get(currentIndex).isSameAd(ad)) {
			// Turning auto flip off in both branches stops the next restoreDisplay from jumping to
			// the last ad.
			autoFlipEnabled = false;
			// The first match wins. If there is no match, pendingSwitch keeps whatever value it
			// had before.
			for (int i = 0; i < adList.size(); i++) {
				if (adList.get(i).isSameAd(ad)) {
					pendingIndex = i;
					pendingSwitch = true;
					return;
				}
			}
		} else {
			// The target is already shown, so nothing is recorded; restoreDisplay then stays put
			// unless an earlier switch is still pending.
			autoFlipEnabled = false;
		}
	}

	/**
	 * Same loading and error rules as addFilletAdView, but the child is a plain ImageView instead
	 * of an inflated layout.
	 */
	public void addImageAdView(AdInfo ad, boolean save)
			throws FileNotFoundException {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(ad.sourceTag)) {
			if (ad.position != 0) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						ad.position);
			} else {
				throw new IllegalArgumentException(
						"the argument ad hasn't img info");
			}
		} else {
			Logger.logMessage("ad", "addInitAdView ad.savePath="+ad.sourceTag);
			FileInputStream fis = new FileInputStream(ad.sourceTag);
			try {
				bitmap = BitmapFactory.decodeStream(fis);
			} finally {
				AdUtils.closeQuietly(fis);
			}
		}
		if ((bitmap == null) || (bitmap.getWidth() <= 0)) {
			throw new NullPointerException("the ad's bitmap is null");
		}
		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		ad.forced = true;
		if (save) {
			adList.add(ad);
		}
		super.addView(imageView);
	}

	/**
	 * Rebuilds the children from adList without adding the ads to the list again. Ads with adId <=
	 * 0 get a plain image; the rest get the fillet layout. An exception stops the rebuild partway.
	 */
	public void restoreViews() throws FileNotFoundException {
		if ((adList != null) && (adList.size() > 0)) {
			for (int i = 0; i < adList.size(); i++) {
				AdInfo ad = adList.get(i);
				if (ad.adId <= 0) {
					addImageAdView(ad, false);
				} else {
					addFilletAdView(ad, false);
				}
			}
		} else {
			Logger.logMessage(logTag, "restoreViews->empty adsList!");
		}
	}

	/**
	 * Clears only the list; the child views already added stay in the flipper.
	 */
	public void clearAds() {
		this.adList.clear();
	}

	public ArrayList<AdInfo> getAdList() {
		return adList;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every touch goes to the gesture detector, and its result decides whether the event is
		// consumed.
		return gestureDetector.onTouchEvent(e);
	}

	public void setAdList(ArrayList<AdInfo> adList) {
		// Stores the caller's list itself, so later changes on either side are shared.
		this.adList = adList;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	public void showNext() {
		Logger.logMessage("mtAd", "before showNext mWhichChild = " + currentIndex);
		// Wraps the same way the flipper does; for example, with 3 children index 2 goes to 0.
		currentIndex++;
		if (currentIndex >= getChildCount()) {
			currentIndex = 0;
		}
		Logger.logMessage("mtAd", "after showNext mWhichChild = " + currentIndex);
		super.showNext();
	}

	@Override
	public void showPrevious() {
		currentIndex--;
		// With index 0 and 3 children, it wraps to 2.
		if (currentIndex < 0) {
			currentIndex = getChildCount() - 1;
		}
		super.showPrevious();
	}
}
