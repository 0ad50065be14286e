package com.renvozo.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging or flinging scrolls it; when it stops it settles on the
 * item nearest the centre, which is the current item.
 */
public class WheelView extends View {

	private String[] items = new String[0];
	private int currentItem;
	private final int visibleItems = 5;
	private final int itemHeight;
	private final int padding;
	/** How far, in pixels, the items are drawn below their rest place; within half an item. */
	private int scrollOffset;
	private int lastScrollY;
	private boolean scrolling, touching;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final List<WheelChangedListener> changingListeners = new LinkedList<WheelChangedListener>();
	private final List<WheelScrollListener> scrollingListeners = new LinkedList<WheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density + 0.5f);
		padding = (int) (12 * density + 0.5f);
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x22000000);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a fling; the scroll session goes on with the drag.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * Shows new items and goes back to the first one, without telling the listeners.
	 */
	public void setItems(String[] items) {
		this.items = items == null ? new String[0] : items;
		scroller.forceFinished(true);
		scrollOffset = 0;
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getItemsCount() {
		return items.length;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Jumps to the item, clamped to the list, and tells the changing listeners if it changed.
	 */
	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		scrollOffset = 0;
		changeItem(Math.max(0, Math.min(items.length - 1, index)));
		invalidate();
	}

	public void addChangingListener(WheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeItem(int index) {
		if (index < 0 || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (WheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (WheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	/**
	 * Moves the items by delta pixels (down when positive); the item then nearest the centre
	 * becomes current. At either end the wheel goes no further than half an item.
	 */
	private void doScroll(int delta) {
		if (items.length == 0) {
			return;
		}
		scrollOffset += delta;
		int count = Math.round((float) scrollOffset / itemHeight);
		int pos = Math.max(0, Math.min(items.length - 1, currentItem - count));
		int offset = scrollOffset - (currentItem - pos) * itemHeight;
		scrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
		changeItem(pos);
		invalidate();
	}

	/**
	 * Animates the current item back to the centre, or ends the scroll session once it is there.
	 */
	private void settle() {
		if (scrollOffset != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollOffset, 300);
			invalidate();
		} else {
			scrolling = false;
			for (WheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			invalidate();
		} else if (scrolling && !touching) {
			settle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || items.length == 0) {
			return true;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			// Without a fling the wheel settles at once.
			if (scrolling && scroller.isFinished()) {
				settle();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (String item : items) {
			width = Math.max(width, (int) textPaint.measureText(item));
		}
		setMeasuredDimension(resolveSize(width + padding * 2, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = Math.max(0, currentItem - half); i <= currentItem + half && i < items.length; i++) {
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
			textPaint.setColor(i == currentItem ? 0xffffffff : 0xff999999);
			canvas.drawText(items[i], centerX, y + baseline, textPaint);
		}
	}
}
