/*
 * Turns an array of drawable ids into a pager with one stretched ImageView per page. The adapter
 * builds each page on demand and removes it when the pager drops it. setGuideImages must run
 * before any paging, because it creates the dots array that showDot and the page-change listener
 * read. It adds one dot view per image to the caller's group and lights the first. Each page
 * selection recolors the dots and then fires pageListener, which may be set before or after
 * setGuideImages.
 */
package com.mt.mttt.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mt.ikq.mttt.R;

/**
 * Pages through guide images; a dot per page in the given group shows the current one, and the
 * page listener is told of each page change.
 */
public class GuideView extends ViewPager {
	/**
	 * One dot per image, in page order; null until setGuideImages runs.
	 */
	private ImageView[] dots;
	private ActionCallback pageListener;

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGuideImages(ViewGroup dotGroup, final int[] images) {
		dots = new ImageView[images.length];
		int margin = getResources().getDimensionPixelOffset(R.dimen.guid_dot_spacing);
		for (int i = 0; i < images.length; i++) {
			dots[i] = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			dotGroup.addView(dots[i], params);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(images[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
				if (pageListener != null)
					pageListener.onAction();
			}
		});
		// Lights dot 0 for the starting page without notifying pageListener.
		showDot(0);
	}

	private void showDot(int page) {
		// White marks the current page and black the rest; e.g. page 2 of 4 gives black, black,
		// white, black.
		for (int i = 0; i < dots.length; i++)
			dots[i].setBackgroundResource(i == page ? R.drawable.guide_dot_white : R.drawable.guide_dot_black);
	}

	public void setPageListener(ActionCallback listener) {
		pageListener = listener;
	}
}
