/*
 * Shows one bitmap in an ImageView whose image matrix is always composed as baseMatrix followed by
 * suppMatrix. baseMatrix fits the rotated bitmap into the view, less the margins, at no more than
 * 2x; suppMatrix carries the user's zoom and pan. setBitmapDisplayed builds the base matrix at
 * once when the view has a width, and otherwise parks a ZoomRunnable that onLayout runs on the
 * next layout. onLayout also refits baseMatrix on every layout. zoomTo scales suppMatrix and then
 * calls center, which pans it so the image is centered or fills the view, and records bitmapRect.
 */
package com.mt.mttt.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.mt.mttt.cropImage.model.DisplayedBitmap;

// Base ImageView that keeps a base matrix and a supplementary matrix for the
// displayed bitmap and offers scale, zoom, pan and centering helpers to
// subclasses.
abstract class ImageViewTouchBase extends ImageView {

	/**
	 * Subtracted from the view size when fitting the bitmap, so the fitted image is smaller than
	 * the view; half of each is added back when center builds bitmapRect.
	 */
	private static float marginX = 100;
	private static float marginY = 100;
	/**
	 * Upper bound for zoomTo, recomputed by getMaxZoom after each bitmap assignment on a laid-out
	 * view; it keeps the float default 0 until then.
	 */
	float maxScale;
	private RectF bitmapRect;
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	/**
	 * Scratch matrix returned by getImageViewMatrix; each call overwrites it, so a caller that
	 * keeps the result must copy it.
	 */
	private final Matrix tempMatrix = new Matrix();
	/**
	 * Shared buffer that getValue fills on every call.
	 */
	private final float[] matrixValues = new float[9];
	protected final DisplayedBitmap displayed = new DisplayedBitmap(null);

	/**
	 * Stay -1 until the first onLayout; getMaxZoom divides by them.
	 */
	int viewWidth = -1;
	int viewHeight = -1;

	protected Handler handler = new Handler();
	/**
	 * Holds at most one deferred bitmap assignment; a second call before layout replaces the
	 * first.
	 */
	private Runnable pendingRunnable = null;

	public ImageViewTouchBase(final Context context) {
		super(context);
		this.init();
	}

	public ImageViewTouchBase(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	/**
	 * Goes through super.setImageBitmap because this class overrides setImageBitmap to call this
	 * method, which would otherwise recurse forever.
	 */
	private void setBitmapRotated(final Bitmap bitmap, final int rotation) {
		super.setImageBitmap(bitmap);
		final Drawable drawable = this.getDrawable();
		if (drawable != null) {
			drawable.setDither(true);
		}

		this.displayed.setBitmap(bitmap);
		this.displayed.setRotation(rotation);
	}

	/**
	 * Example: view 1100x900 leaves 1000x800; a 2000x1000 bitmap gives min(0.5, 0.8) = 0.5, so it
	 * shows at 1000x500 and is shifted down by (800 - 500) / 2 = 150. A 100x100 bitmap would fit
	 * at 8x but is capped at 2x. Rotation is applied before the scale.
	 */
	private void getProperBaseMatrix(final DisplayedBitmap bitmap, final Matrix matrix) {

		float viewWidth = this.getWidth() - ImageViewTouchBase.marginX;
		float viewHeight = this.getHeight() - ImageViewTouchBase.marginY;

		final float proportionWidth = bitmap.getWidth();
		final float proportionHeight = bitmap.getHeight();

		matrix.reset();

		float base = Math.min(viewWidth / proportionWidth, 2);
		float baseY = Math.min(viewHeight / proportionHeight, 2);
		float mWidthScale = Math.min(base, baseY);

		matrix.postConcat(bitmap.getRotateMatrix());
		matrix.postScale(mWidthScale, mWidthScale);
		matrix.postTranslate((viewWidth - proportionWidth * mWidthScale) / 2F, (viewHeight - proportionHeight * mWidthScale) / 2F);
	}

	/**
	 * MATRIX scale type is needed for setImageMatrix to take effect.
	 */
	private void init() {
		this.setScaleType(ImageView.ScaleType.MATRIX);
		this.setBackgroundColor(Color.parseColor("#00000000"));
	}

	/**
	 * Example: a 2000x1000 bitmap in a 1000x1000 view gives max(2, 1) * 4 = 8.
	 */
	protected float getMaxZoom() {
		if (this.displayed.getBitmap() == null) {
			return 1F;
		}

		float fw = (float) this.displayed.getWidth() / this.viewWidth;
		float fh = (float) this.displayed.getHeight() / this.viewHeight;
		return Math.max(fw, fh) * 4;
	}

	/**
	 * Reads the X scale only; getScale applies it to suppMatrix, so scales are relative to the
	 * fitted size, with 1 meaning no user zoom.
	 */
	protected float getValue(final Matrix matrix) {
		return this.getValue(matrix, Matrix.MSCALE_X);
	}

	protected float getValue(final Matrix matrix, final int whichValue) {
		matrix.getValues(this.matrixValues);
		return this.matrixValues[whichValue];
	}

	protected void zoomTo(final float scale) {
		final float cx = this.getWidth() / 2F;
		final float cy = this.getHeight() / 2F;

		this.zoomTo(scale, cx, cy);
	}

	protected void panBy(final float dx, final float dy) {
		this.suppMatrix.postTranslate(dx, dy);
	}

	/**
	 * Only bounded above. Example: current scale 2, target 3, gives postScale(1.5) around the
	 * given point; center then removes any gap this leaves.
	 */
	protected void zoomTo(float scale, final float centerX, final float centerY) {
		if (scale > this.maxScale) {
			scale = this.maxScale;
		}

		final float oldScale = this.getScale();
		final float deltaScale = scale / oldScale;

		this.suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		this.setImageMatrix(this.getImageViewMatrix());
		this.center(true, true);
	}

	public void setBitmap(final Bitmap bitmap, final boolean reset_supp) {
		this.setBitmapDisplayed(new DisplayedBitmap(bitmap), reset_supp);
	}

	/**
	 * A width of 0 or less means the view has no size yet, so the base matrix can't be fitted and
	 * the work waits for onLayout. With reset_supp false the user's zoom and pan survive the new
	 * bitmap.
	 */
	public void setBitmapDisplayed(final DisplayedBitmap bitmap, final boolean reset_supp) {
		if (this.getWidth() <= 0) {
			this.pendingRunnable = new ZoomRunnable(this, bitmap, reset_supp);
		} else {
			if (bitmap.getBitmap() != null) {
				this.getProperBaseMatrix(bitmap, this.baseMatrix);
				this.setBitmapRotated(bitmap.getBitmap(), bitmap.getRotation());
			} else {
				this.baseMatrix.reset();
				this.setImageBitmap(null);
			}

			if (reset_supp) {
				this.suppMatrix.reset();
			}

			this.setImageMatrix(this.getImageViewMatrix());
			// Computed after the bitmap is stored, because getMaxZoom reads the displayed bitmap.
			this.maxScale = this.getMaxZoom();
		}
	}

	/**
	 * Example for the vertical axis: in a 1000 px tall view, a mapped image with top 100 and
	 * height 600 gets deltaY = (1000 - 600) / 2 - 100 = 100. One 1500 tall with top 50 gets -50.
	 * One whose bottom ends above the view is pulled down to it.
	 */
	protected void center(final boolean horizontal, final boolean vertical) {

		if (this.displayed.getBitmap() == null) {
			return;
		}

		// The image rect is mapped before panBy changes suppMatrix, so the deltas come from the
		// current layout.
		final Matrix m = this.getImageViewMatrix();
		final RectF rect = new RectF(0, 0, this.displayed.getBitmap().getWidth(), this.displayed.getBitmap().getHeight());
		m.mapRect(rect);

		// bitmapRect is this mapped rect moved by half the margins, with 2 px less on Y. It stays
		// null until center first runs with a bitmap.
		float halfBorderX = Math.round(ImageViewTouchBase.marginX / 2F);
		float halfBorderY = Math.round(ImageViewTouchBase.marginY / 2F) - 2;

		this.bitmapRect = new RectF(rect.left + halfBorderX, rect.top + halfBorderY, rect.right + halfBorderX, rect.bottom + halfBorderY);

		final float height = rect.height();
		final float width = rect.width();

		float deltaX = 0;
		float deltaY = 0;

		if (vertical) {
			final int viewHeight = this.getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = this.getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			final int viewWidth = this.getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}

		this.panBy(deltaX, deltaY);
		this.setImageMatrix(this.getImageViewMatrix());
	}

	// Only reapplies the current image matrix; the offsets are not used.
	protected void onPanned(final float dx, final float dy) {
		this.setImageMatrix(this.getImageViewMatrix());
	}

	public final RectF getBitmapRectF() {
		return this.bitmapRect;
	}

	/**
	 * Base first, then supp, so user zoom and pan act on the already fitted image.
	 */
	protected Matrix getImageViewMatrix() {
		this.tempMatrix.set(this.baseMatrix);
		this.tempMatrix.postConcat(this.suppMatrix);
		return this.tempMatrix;
	}

	protected float getScale() {
		return this.getValue(this.suppMatrix);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;

		// When zoomed in, Back first returns to scale 1 and consumes the key; only at 1 or less is
		// it passed on.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.getScale() > 1.0f)) {
			this.zoomTo(1.0f);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		this.viewWidth = right - left;
		this.viewHeight = bottom - top;

		// Cleared before it runs, so a layout triggered from inside the runnable can't run it a
		// second time.
		final Runnable runnable = this.pendingRunnable;
		if (runnable != null) {
			this.pendingRunnable = null;
			runnable.run();
		}
		// Refits on every layout so a size change rescales the image; suppMatrix is kept.
		if (this.displayed.getBitmap() != null) {
			this.getProperBaseMatrix(this.displayed, this.baseMatrix);
			this.setImageMatrix(this.getImageViewMatrix());
		}
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		this.setBitmapRotated(bitmap, 0);
	}
}
