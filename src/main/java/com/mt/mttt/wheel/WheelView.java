/*
 * A scrolling picker that draws all adapter item views in one vertical LinearLayout and shifts the
 * canvas so the current item sits on the middle row. Touch moves and flings both feed scrollBy,
 * which keeps currentItem and scrollOffset in step. Flings and the final snap run through one
 * Scroller, which computeScroll drains frame by frame. When motion stops and the finger is up,
 * justify animates the leftover offset to zero, and only then are the listeners told the scroll
 * finished.
 */
package com.mt.mttt.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.mt.mttt.wheel.adapters.WheelAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the items of the adapter stacked in a column, the current one in the
 * middle. Dragging or flinging turns the wheel; it then settles on the nearest item and tells the
 * scrolling listeners.
 */
public class WheelView extends View {
	/**
	 * Number of rows shown when the parent does not fix the height.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapterBase adapter;
	/**
	 * Never attached as a child; this view measures, lays out and draws it by hand in its own
	 * callbacks.
	 */
	private final LinearLayout itemsLayout;
	private int currentItem = 0;
	private int itemHeight = 0;
	/** How far the column is moved from the current item, in pixels (down is positive). */
	private float scrollOffset = 0;
	private boolean highlight = false;
	private final Paint highlightPaint = new Paint();

	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * The last Scroller position already applied, so each frame applies only the change since the
	 * previous one.
	 */
	private int lastScrollerY;
	private float lastTouchY;
	/**
	 * True from the first move until the listeners are told of the finish, so start and finish are
	 * each reported once.
	 */
	private boolean scrolling = false;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The scroller restarts from 0 for each fling, so lastScrollerY is reset to match.
				// The wide limits leave scrollBy's end checks as the only stop.
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
		// White at alpha 0x40, about a quarter opaque.
		highlightPaint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
	}

	public void setViewAdapter(WheelAdapterBase adapter) {
		this.adapter = adapter;
		itemsLayout.removeAllViews();
		// Every item view is built up front with no recycling, so a long list costs one view per
		// item.
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			itemsLayout.addView(adapter.getItemView(i, null, itemsLayout));
		}
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	public void setCurrentItem(int index) {
		if (getItemsCount() == 0) {
			return;
		}
		// Clamped into range: with 10 items, index 15 becomes 9 and -2 becomes 0.
		currentItem = Math.max(0, Math.min(index, getItemsCount() - 1));
		scrollOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Marks the middle row with a light band. */
	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Row height comes from the first child only; scrolling and drawing use it for every row.
		itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
		// With 40 px rows and no exact height, the wheel asks for 200 px, capped by any AT_MOST
		// limit.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * VISIBLE_ITEMS;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		itemsLayout.layout(0, 0, right - left, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Top of the middle row: a 200 px view with 40 px rows gives 80.
		float middleTop = (getHeight() - itemHeight) / 2.0F;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		// Moves the column up by currentItem rows so that item lands on the middle row, then by
		// the live offset. With item 3, middle 80, rows of 40 and offset 10, the column's top is
		// at 80 - 120 + 10 = -30.
		canvas.translate(0, middleTop - currentItem * itemHeight + scrollOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		if (highlight) {
			canvas.drawRect(0, middleTop, getWidth(), middleTop + itemHeight, highlightPaint);
		}
	}

	/** Moves the column by dy pixels, changing the current item as rows pass the middle. */
	private void scrollBy(float dy) {
		if (itemHeight <= 0) {
			return;
		}
		scrollOffset += dy;
		// Past half a row the previous item takes the middle. With 40 px rows, an offset of 25
		// becomes item - 1 with offset -15.
		while (scrollOffset > itemHeight / 2.0F && currentItem > 0) {
			currentItem--;
			scrollOffset -= itemHeight;
		}
		while (scrollOffset < -itemHeight / 2.0F && currentItem < getItemsCount() - 1) {
			currentItem++;
			scrollOffset += itemHeight;
		}
		// no turning past the first or the last item
		if ((currentItem == 0 && scrollOffset > 0) || (currentItem == getItemsCount() - 1 && scrollOffset < 0)) {
			scrollOffset = 0;
			// Stops any fling at once, so it does not keep pushing against the end.
			scroller.forceFinished(true);
		}
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Brings the current item back to the middle, then reports the end of the scroll. */
	private void justify() {
		if (Math.abs(scrollOffset) >= 1) {
			lastScrollerY = 0;
			// Animates the remaining offset back to zero over 200 ms. computeScroll calls justify
			// again once the animation ends, and the finish is reported on that pass.
			scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), 200);
			invalidate();
			return;
		}
		// Sub-pixel remainders are dropped without animation.
		scrollOffset = 0;
		if (scrolling) {
			scrolling = false;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			if (!scroller.isFinished()) {
				invalidate();
				return;
			}
		}
		// isPressed keeps the snap from starting while a finger is still down.
		if (scrolling && scroller.isFinished() && !isPressed()) {
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any running fling or snap so the finger takes over.
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			scrollBy(event.getY() - lastTouchY);
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			break;
		}
		// When the detector has not turned the release into a fling, snapping starts at once;
		// after a fling, computeScroll snaps once the scroller stops.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP && scrolling) {
			justify();
		}
		return true;
	}
}
