/*
 * fillChildren creates a child, an ItemHolder and a ChildSize for every adapter item, so index i
 * means the same item in all three lists. onMeasure records each child's size in childSizes.
 * onLayout then places the children from the left padding minus scrollOffset and totals
 * contentWidth. dispatchDraw paints the divider in each gap. Drags and flings only change
 * scrollOffset through scrollTo, which clamps it and asks for a new layout; a fling is stepped by
 * the Scroller in computeScroll.
 */
package com.mt.mttt.horizontallistliew;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.mt.ikq.mttt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out from left to right: one child per adapter item, the divider (and dividerWidth)
 * of the HorizontalListView attributes between them. It scrolls and flings sideways; a tap selects
 * the item and reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private Drawable divider;
	private int dividerWidth;
	/**
	 * Pixels the content is shifted left; scrollTo keeps it between 0 and contentWidth minus the
	 * inner width.
	 */
	private int scrollOffset = 0;
	/**
	 * Sum of child widths plus one divider between each pair, recomputed on every layout; scrollTo
	 * clamps against the last value.
	 */
	private int contentWidth = 0;
	private int selectedPosition = INVALID_POSITION;
	/**
	 * Filled together with childSizes in fillChildren, so holders, childSizes and the children
	 * share indices.
	 */
	private final List<ItemHolder> holders = new ArrayList<ItemHolder>();
	private final List<ChildSize> childSizes = new ArrayList<ChildSize>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Scroller x already applied; each fling starts at 0, so computeScroll applies only the change
	 * since the last step.
	 */
	private int lastScrollerX;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any data change rebuilds every child; scrollOffset and selectedPosition are kept.
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		divider = a.getDrawable(R.styleable.HorizontalListView_divider);
		// Without the dividerWidth attribute, the divider's intrinsic width is used, clamped to 0
		// when negative (no intrinsic size); with no divider it is 0.
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, divider != null ? Math.max(0, divider.getIntrinsicWidth()) : 0);
		a.recycle();
		setWillNotDraw(false);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch down stops a running fling at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the offset grows and the
				// content follows the finger.
				scrollTo(scrollOffset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerX = 0;
				// The limits are nearly unbounded, so scrollTo does the real clamping; at either
				// end the offset stops changing and scrollTo ends the fling.
				scroller.fling(0, 0, (int) -velocityX, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// A child's index is its adapter position, since there is one child per
						// item in order.
						setSelection(i);
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Unregistered so the old adapter no longer rebuilds this view.
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter always starts scrolled to the beginning.
		scrollOffset = 0;
		fillChildren();
	}

	/** One child and one holder per adapter item. */
	private void fillChildren() {
		// The in-layout add and remove calls skip a layout request per view; one requestLayout
		// follows the loop.
		removeAllViewsInLayout();
		holders.clear();
		childSizes.clear();
		int count = adapter != null ? adapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			ItemHolder holder = new ItemHolder(this);
			// No view is handed back for reuse, so the adapter builds every item view anew on each
			// rebuild.
			holder.view = adapter.getView(i, null, this);
			holder.data = adapter.getItem(i);
			// The selected index survives rebuilds; getSelectedView range-checks it in case the
			// count has shrunk.
			holder.selected = i == selectedPosition;
			LayoutParams params = holder.view.getLayoutParams();
			if (params == null) {
				// Children without params take their own width and the full height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(holder.view, -1, params, true);
			holders.add(holder);
			childSizes.add(new ChildSize());
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return selectedPosition >= 0 && selectedPosition < holders.size() ? holders.get(selectedPosition).view : null;
	}

	@Override
	public void setSelection(int position) {
		selectedPosition = position;
		for (int i = 0; i < holders.size(); i++) {
			holders.get(i).selected = i == position;
			holders.get(i).view.setSelected(i == position);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A fixed width is applied exactly; otherwise the child is measured unconstrained and
			// keeps its own wanted width.
			int childWidthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
			child.measure(childWidthSpec, childHeightSpec);
			childSizes.get(i).setSize(child.getMeasuredWidth(), child.getMeasuredHeight());
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Height is the tallest child plus padding, resolved against the spec; width is always
		// what the parent offers.
		int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Example: padding 0, offset 30, widths 100 and 100, divider 2: the children start at -30
		// and 72, and contentWidth is 202.
		int x = getPaddingLeft() - scrollOffset;
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			ChildSize size = childSizes.get(i);
			getChildAt(i).layout(x, getPaddingTop(), x + size.getWidth(), getPaddingTop() + size.getHeight());
			x += size.getWidth() + dividerWidth;
			contentWidth += size.getWidth() + (i > 0 ? dividerWidth : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (divider == null || dividerWidth <= 0) {
			return;
		}
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			// The divider fills the gap right of each child but the last.
			divider.setBounds(child.getRight(), getPaddingTop(), child.getRight() + dividerWidth, getHeight() - getPaddingBottom());
			divider.draw(canvas);
		}
	}

	/** Scrolls to x pixels from the start, kept within the content. */
	private void scrollTo(int x) {
		// Example: contentWidth 500 in a 320 px view with 10 px padding on each side gives max
		// 200, so 250 becomes 200 and -5 becomes 0.
		int max = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		int offset = Math.max(0, Math.min(x, max));
		if (offset != scrollOffset) {
			scrollOffset = offset;
			requestLayout();
			invalidate();
		} else {
			// An unchanged offset means an end was reached, so a running fling is stopped.
			scroller.forceFinished(true);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			scrollTo(scrollOffset + x - lastScrollerX);
			lastScrollerX = x;
			// Keeps invalidating so computeScroll runs each frame until the fling ends.
			if (!scroller.isFinished()) {
				invalidate();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Only a move is taken from the children, so downs and taps still reach them; the detector
		// sees every event so it can track the gesture.
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
