package com.mt.mttt.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mt.mttt.util.BitmapOperator;

/**
 * One item of the puzzle canvas: a bitmap placed by centre, scale and rotation (degrees). The view
 * itself covers the whole canvas; only touches inside the placed bitmap are taken. One finger
 * moves the item, two fingers scale and rotate it, unless it is locked. Photo types: 1 album
 * photo, 2 trinket, 3 word, 4 frame, 5 decoration photo.
 */
public class PuzzleItemView extends View {
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_DRAG = 1;
	private static final int TOUCH_ZOOM = 2;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private float centerX;
	private float centerY;
	private float scale = 1.0F;
	private float rotation;

	private String photoPath;
	private int photoType = 1;
	private int realPhotoWidth;
	private int realPhotoHeight;
	private int index;
	private boolean lock = false;
	private boolean selectFlag = false;
	private boolean whiteFrame = false;
	private boolean shadeFrame = false;
	private boolean edited = false;
	private boolean inDelAnimation = false;

	/** Set while a double tap is being handled; ResetTapTimerTask clears it. */
	boolean isDoubleTapLocked = false;
	/** Called by PuzzleItemGestureListener on a double tap inside the item. */
	PuzzleItemSelectListener selectListener;
	private PuzzleItemSelectListener removeListener;
	private PuzzleItemChangeListener pointDownListener;
	private final GestureDetector gestureDetector;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int touchMode = TOUCH_NONE;
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	private final int touchSlop;
	private float startDistance;
	private float startAngle;
	private float startScale;
	private float startRotation;

	public PuzzleItemView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new PuzzleItemGestureListener(this));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2.0F);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		updateMatrix();
	}

	public int getBitmapWidth() {
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	public int getBitmapHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}

	/**
	 * Places the bitmap with its centre at (x, y), scaled and rotated by the given degrees.
	 */
	public void initMatrix(float x, float y, float scale, float rotation) {
		this.centerX = x;
		this.centerY = y;
		this.scale = scale;
		this.rotation = rotation;
		updateMatrix();
	}

	private void updateMatrix() {
		matrix.reset();
		if (bitmap != null) {
			matrix.postTranslate(-bitmap.getWidth() / 2.0F, -bitmap.getHeight() / 2.0F);
		}
		matrix.postScale(scale, scale);
		matrix.postRotate(rotation);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * Centre x, centre y, scale and rotation, in the order initMatrix takes them.
	 */
	public float[] getMatrixInfo() {
		return new float[] { centerX, centerY, scale, rotation };
	}

	/**
	 * The four corners on the canvas (left top, right top, right bottom, left bottom), then the
	 * left and top of their bounding box.
	 */
	public float[] getDestPoint() {
		float w = getBitmapWidth();
		float h = getBitmapHeight();
		float[] points = { 0, 0, w, 0, w, h, 0, h };
		matrix.mapPoints(points);
		float[] dest = new float[10];
		System.arraycopy(points, 0, dest, 0, 8);
		dest[8] = Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
		dest[9] = Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
		return dest;
	}

	public boolean containsPoint(int x, int y) {
		if (bitmap == null) {
			return false;
		}
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, paint);
		if (isSelected() && photoType != 4 && photoType != 5) {
			float[] p = getDestPoint();
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			// frames never take touches; other items only inside their bitmap
			if (photoType == 4 || !containsPoint((int) event.getX(), (int) event.getY())) {
				return false;
			}
			if (pointDownListener != null) {
				pointDownListener.onPointDown(this);
			}
			touchMode = TOUCH_DRAG;
			lastX = downX = event.getX();
			lastY = downY = event.getY();
		}
		gestureDetector.onTouchEvent(event);
		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				touchMode = TOUCH_ZOOM;
				cancelLongPress();
				startDistance = distance(event);
				startAngle = angle(event);
				startScale = scale;
				startRotation = rotation;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// a drag is no long press
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				cancelLongPress();
			}
			if (lock) {
				break;
			}
			if (touchMode == TOUCH_DRAG) {
				centerX += event.getX() - lastX;
				centerY += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				edited = true;
			} else if (touchMode == TOUCH_ZOOM && event.getPointerCount() >= 2 && startDistance > 0) {
				scale = startScale * distance(event) / startDistance;
				rotation = startRotation + angle(event) - startAngle;
				edited = true;
			}
			updateMatrix();
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on dragging from where it is
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			touchMode = TOUCH_DRAG;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		case MotionEvent.ACTION_UP:
			// a tap while the item shows its delete animation removes it
			if (inDelAnimation && removeListener != null) {
				removeListener.onItemSelected(this);
			}
			touchMode = TOUCH_NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchMode = TOUCH_NONE;
			break;
		}
		// long press detection of View
		super.onTouchEvent(event);
		return true;
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}

	/**
	 * Frees the bitmap; the view draws nothing afterwards.
	 */
	public void recycle() {
		BitmapOperator.recycleBitmap(bitmap);
		bitmap = null;
	}

	public void setOnDoubleTapListener(PuzzleItemLockListener listener) {
		selectListener = listener != null ? listener::onDoubleTap : null;
	}

	public void setOnClickRemoveViewListener(PuzzleItemSelectListener listener) {
		removeListener = listener;
	}

	public void setPointDownListener(PuzzleItemChangeListener listener) {
		pointDownListener = listener;
	}

	/**
	 * Also sets the view's selected state, which PuzzleManager.getSelectedIndex reads.
	 */
	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
		setSelected(selectFlag);
	}

	public boolean getSelectFlag() {
		return selectFlag;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public boolean isLock() {
		return lock;
	}

	public void setPhotoType(int photoType) {
		this.photoType = photoType;
	}

	public int getPhotoType() {
		return photoType;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setRealPhotoWidth(int realPhotoWidth) {
		this.realPhotoWidth = realPhotoWidth;
	}

	public int getRealPhotoWidth() {
		return realPhotoWidth;
	}

	public void setRealPhotoHeight(int realPhotoHeight) {
		this.realPhotoHeight = realPhotoHeight;
	}

	public int getRealPhotoHeight() {
		return realPhotoHeight;
	}

	public void setWhiteFrame(boolean whiteFrame) {
		this.whiteFrame = whiteFrame;
	}

	public boolean isWhiteFrame() {
		return whiteFrame;
	}

	public void setShadeFrame(boolean shadeFrame) {
		this.shadeFrame = shadeFrame;
	}

	public boolean isShadeFrame() {
		return shadeFrame;
	}

	public void setEditedFlag(boolean edited) {
		this.edited = edited;
	}

	public boolean isEdited() {
		return edited;
	}

	public void setInDelAnimation(boolean inDelAnimation) {
		this.inDelAnimation = inDelAnimation;
	}

	public boolean isInDelAnimation() {
		return inDelAnimation;
	}
}
