/*
 * setClipImageRect stores the picture size. layoutDisplayRect fits and centres that size in the
 * view as displayRect, and resetClip puts the largest frame of the ratio inside it; both run again
 * on a size change. On touch down a drag mode is chosen: a corner index 0 to 3 in getCorners
 * order, moving, or nothing. Later moves shift or resize clipRect without leaving displayRect. All
 * rectangles are in view coordinates except imageRect, which getRealRect maps back to.
 */
package com.mt.mttt.img.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mt.ikq.mttt.R;

/**
 * A clip frame over a picture of the size set by setClipImageRect, which is fitted and centred in
 * the view. The frame keeps the ratio set by setClipRatio: dragging inside moves it, dragging a
 * corner resizes it. getRealRect gives the frame in picture pixels. The corner and edge handles
 * come from the cornerSrc, cornerSrcV and cornerSrcH attributes.
 */
public class IMGEditClipView extends View {
	/**
	 * Modes 0 to 3 are the corner indices, so moving uses 4 and no drag uses -1.
	 */
	private static final int DRAG_NONE = -1;
	private static final int DRAG_MOVE = 4;

	/**
	 * Until it is set, displayRect and clipRect stay empty, and onDraw draws nothing.
	 */
	private Rect imageRect = null;
	private final RectF displayRect = new RectF();
	private final RectF clipRect = new RectF();
	/**
	 * A value of 0 in either ratio field leaves the frame free.
	 */
	private float ratioWidth = 0;
	private float ratioHeight = 0;
	private Drawable cornerDrawable;
	private Drawable verticalDrawable;
	private Drawable horizontalDrawable;
	private final Paint dimPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int dragMode = DRAG_NONE;
	private final PointF lastPoint = new PointF();
	/**
	 * 24 dp: the corner hit distance, and twice it is the smallest frame side when resizing.
	 */
	private final float touchRadius;

	public IMGEditClipView(Context context) {
		this(context, null);
	}

	public IMGEditClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IMGEditClipView);
		cornerDrawable = a.getDrawable(R.styleable.IMGEditClipView_cornerSrc);
		verticalDrawable = a.getDrawable(R.styleable.IMGEditClipView_cornerSrcV);
		horizontalDrawable = a.getDrawable(R.styleable.IMGEditClipView_cornerSrcH);
		a.recycle();
		// Half-transparent black darkens the picture outside the frame.
		dimPaint.setColor(Color.argb(0x80, 0, 0, 0));
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
		framePaint.setColor(Color.WHITE);
		touchRadius = 24 * context.getResources().getDisplayMetrics().density;
	}

	public void setClipImageRect(Rect rect) {
		// Copied, so later changes to the caller's Rect do not move the frame.
		imageRect = new Rect(rect);
		layoutDisplayRect();
		resetClip();
	}

	/** The frame keeps width:height; 0 for either leaves it free. */
	public void setClipRatio(float width, float height) {
		ratioWidth = width;
		ratioHeight = height;
		// A new ratio discards the user's frame and starts again from the largest centred one.
		resetClip();
	}

	/**
	 * The frame in picture pixels (the coordinates of setClipImageRect).
	 */
	public RectF getRealRect() {
		if (imageRect == null || displayRect.width() <= 0 || displayRect.height() <= 0) {
			return new RectF();
		}
		// Example: a 2000 px wide picture shown 500 px wide gives sx 4, so a frame edge 50 px
		// right of displayRect.left maps to imageRect.left + 200.
		float sx = imageRect.width() / displayRect.width();
		float sy = imageRect.height() / displayRect.height();
		RectF real = new RectF(imageRect.left + (clipRect.left - displayRect.left) * sx, imageRect.top + (clipRect.top - displayRect.top) * sy,
				imageRect.left + (clipRect.right - displayRect.left) * sx, imageRect.top + (clipRect.bottom - displayRect.top) * sy);
		// Trims float overshoot past the picture edges.
		real.intersect(new RectF(imageRect));
		return real;
	}

	private void layoutDisplayRect() {
		// Before the first layout the size is 0; onSizeChanged runs this again once there is a
		// size.
		if (imageRect == null || getWidth() == 0 || getHeight() == 0 || imageRect.isEmpty()) {
			displayRect.setEmpty();
			return;
		}
		// Example: a 2000 by 1000 picture in a 1080 by 1500 view gives scale min(0.54, 1.5) =
		// 0.54, so it is shown at 1080 by 540, 480 px from the top.
		float scale = Math.min((float) getWidth() / imageRect.width(), (float) getHeight() / imageRect.height());
		float w = imageRect.width() * scale;
		float h = imageRect.height() * scale;
		displayRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
	}

	/** The largest frame of the ratio, centred on the picture. */
	private void resetClip() {
		float w = displayRect.width();
		float h = displayRect.height();
		if (ratioWidth > 0 && ratioHeight > 0 && w > 0 && h > 0) {
			// Example: a 1080 by 540 picture at 1:1 is wider than the ratio, so the width drops to
			// 540 and the frame is 540 by 540, centred.
			if (w / h > ratioWidth / ratioHeight) {
				w = h * ratioWidth / ratioHeight;
			} else {
				h = w * ratioHeight / ratioWidth;
			}
		}
		clipRect.set(displayRect.centerX() - w / 2, displayRect.centerY() - h / 2, displayRect.centerX() + w / 2, displayRect.centerY() + h / 2);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutDisplayRect();
		resetClip();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (clipRect.isEmpty()) {
			return;
		}
		// Full-width bands above and below, and side bands only between top and bottom, so no area
		// is darkened twice.
		canvas.drawRect(0, 0, getWidth(), clipRect.top, dimPaint);
		canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), dimPaint);
		canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, dimPaint);
		canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, dimPaint);
		canvas.drawRect(clipRect, framePaint);
		float[] corners = getCorners();
		// cornerDrawable goes at the four corners, verticalDrawable at the middles of the left and
		// right edges, and horizontalDrawable at the middles of the top and bottom.
		for (int i = 0; i < 8; i += 2) {
			drawHandle(canvas, cornerDrawable, corners[i], corners[i + 1]);
		}
		drawHandle(canvas, verticalDrawable, clipRect.left, clipRect.centerY());
		drawHandle(canvas, verticalDrawable, clipRect.right, clipRect.centerY());
		drawHandle(canvas, horizontalDrawable, clipRect.centerX(), clipRect.top);
		drawHandle(canvas, horizontalDrawable, clipRect.centerX(), clipRect.bottom);
	}

	private static void drawHandle(Canvas canvas, Drawable drawable, float x, float y) {
		if (drawable == null) {
			return;
		}
		// Each handle is centred on its point using half its intrinsic size.
		int w = drawable.getIntrinsicWidth() / 2;
		int h = drawable.getIntrinsicHeight() / 2;
		drawable.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
		drawable.draw(canvas);
	}

	/** Left top, right top, right bottom, left bottom. */
	private float[] getCorners() {
		return new float[] { clipRect.left, clipRect.top, clipRect.right, clipRect.top, clipRect.right, clipRect.bottom, clipRect.left, clipRect.bottom };
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MotionEventHelper helper = new MotionEventHelper(event);
		PointF point = helper.getPrimaryCoords();
		switch (helper.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragMode = DRAG_NONE;
			float[] corners = getCorners();
			// The loop does not stop at a match, so on a small frame the highest matching corner
			// wins; corners are tested before the inside, so a touch near a corner resizes rather
			// than moves.
			for (int i = 0; i < 4; i++) {
				if (Math.abs(point.x - corners[i * 2]) < touchRadius && Math.abs(point.y - corners[i * 2 + 1]) < touchRadius) {
					dragMode = i;
				}
			}
			if (dragMode == DRAG_NONE && clipRect.contains(point.x, point.y)) {
				dragMode = DRAG_MOVE;
			}
			lastPoint.set(point);
			// Returning false when nothing was hit leaves the gesture to others, and this view
			// gets no further events from it.
			return dragMode != DRAG_NONE;
		case MotionEvent.ACTION_MOVE:
			if (dragMode == DRAG_MOVE) {
				// Clamped so the frame stays on the picture. Example: with 10 px of room to the
				// left and 30 px to the right, a 50 px move right becomes 30.
				float dx = Math.max(displayRect.left - clipRect.left, Math.min(point.x - lastPoint.x, displayRect.right - clipRect.right));
				float dy = Math.max(displayRect.top - clipRect.top, Math.min(point.y - lastPoint.y, displayRect.bottom - clipRect.bottom));
				clipRect.offset(dx, dy);
			} else if (dragMode != DRAG_NONE) {
				resizeFromCorner(dragMode, point);
			}
			// Updated on every move, so each step applies only the change since the last event.
			lastPoint.set(point);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragMode = DRAG_NONE;
			return true;
		}
		return true;
	}

	/**
	 * Moves the dragged corner to the point, the opposite corner staying put, keeping the ratio
	 * and staying on the picture.
	 */
	private void resizeFromCorner(int corner, PointF point) {
		// Corners 0 and 3 are the left ones, so the right edge is the anchor; corners 0 and 1 are
		// the top ones, so the bottom is.
		float anchorX = (corner == 0 || corner == 3) ? clipRect.right : clipRect.left;
		float anchorY = (corner == 0 || corner == 1) ? clipRect.bottom : clipRect.top;
		float signX = (corner == 0 || corner == 3) ? -1 : 1;
		float signY = (corner == 0 || corner == 1) ? -1 : 1;
		// The room from the anchor to the picture edge on the dragged side.
		float maxW = signX < 0 ? anchorX - displayRect.left : displayRect.right - anchorX;
		float maxH = signY < 0 ? anchorY - displayRect.top : displayRect.bottom - anchorY;
		// abs keeps the frame on the dragged side even if the finger crosses the anchor; each side
		// is at least twice touchRadius and otherwise at most the room.
		float w = Math.max(touchRadius * 2, Math.min(Math.abs(point.x - anchorX), maxW));
		float h = Math.max(touchRadius * 2, Math.min(Math.abs(point.y - anchorY), maxH));
		// The width leads, and the height follows from it; if that is too tall, the height is
		// capped and the width recomputed. Example: at 3:4, w 300 gives h 400; with maxH 360, h
		// becomes 360 and w 270.
		if (ratioWidth > 0 && ratioHeight > 0) {
			h = w * ratioHeight / ratioWidth;
			if (h > maxH) {
				h = maxH;
				w = h * ratioWidth / ratioHeight;
			}
		}
		// min and max order the anchor and the moved corner into a valid rectangle for all four
		// corners.
		clipRect.set(Math.min(anchorX, anchorX + signX * w), Math.min(anchorY, anchorY + signY * h), Math.max(anchorX, anchorX + signX * w), Math.max(anchorY, anchorY + signY * h));
	}
}
