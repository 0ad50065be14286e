/*
 * Crop screen built on the zoomable base view. setBitmapWithCrop shows the bitmap, creates a
 * CropOverlay and seeds a centered crop rectangle sized by the CropMode. onDraw paints the
 * overlay, and touches either move or resize it. cropBitmap copies the chosen region out, recycles
 * the input bitmap and drops the overlay, so setBitmapWithCrop must run again before another crop.
 * The screen size, less 48 dp, is read once at construction and feeds the SCREEN_SIZE and 3:4
 * sizes.
 */
package com.mt.mttt.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mt.crop.CropMode;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.Logger;

public final class MtCropImageView extends ImageViewTouchBase {

	/**
	 * Reset on every move event, so each drag delta is counted from the previous event and not
	 * from the touch-down.
	 */
	private float touchStartX;
	private float touchStartY;
	private int touchHandle;
	private CropMode cropMode = null;
	/**
	 * Null means no crop is active: touches do nothing and cropBitmap returns null.
	 */
	private CropOverlay cropWindow = null;

	private int screenWidth = 0;
	private int screenHeight = 0;
	private float screenRatio = 1f;

	public MtCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MtCropImageView(Context context, CropMode crop) {
		super(context, null);
		this.cropMode = crop;
		init();
	}

	/**
	 * Compares the overlay's displayed rect with this view's bounds in parent coordinates.
	 * Example: getLeft 0 and r.left -20 gives a delta of 20. A left overflow wins over a right
	 * one, and a top overflow over a bottom one. onPanned is not overridden here.
	 */
	private void keepCropInView(CropOverlay cropOverlay) {
        Rect r = cropOverlay.displayCropRect;
        int panDeltaX1 = Math.max(0, this.getLeft() - r.left);
        int panDeltaX2 = Math.min(0, this.getRight() - r.right);
        int panDeltaY1 = Math.max(0, this.getTop() - r.top);
        int panDeltaY2 = Math.min(0, this.getBottom() - r.bottom);
        
        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;
        
        if (panDeltaX != 0 || panDeltaY != 0) {
        	onPanned(panDeltaX, panDeltaY);
        }
	}

	/**
	 * Example: 1080x1920 at density 3 gives a height of 1920 - 144 = 1776 and a ratio of about
	 * 0.608.
	 */
	private void init() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		Display display =  wm.getDefaultDisplay();
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		screenHeight -= (int) (48 * AppEnvironment.screenDensity);
		
		screenRatio = (float)screenWidth/(float)screenHeight;
	}

	private void refreshCropWindow(CropOverlay cropOverlay) {
		keepCropInView(cropOverlay);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		// Runs after the base layout has refitted the matrix, so the overlay maps through the new
		// image matrix.
		if (displayed.getBitmap() != null && cropWindow != null) {
			cropWindow.drawMatrix.set(getImageMatrix());
			cropWindow.refreshCropRect();
			refreshCropWindow(cropWindow);
		}
	}

	/**
	 * The crop rect is used as the source rect and drawn unscaled into a new ARGB_8888 bitmap of
	 * the same size. bm is recycled here, so the caller must not use it afterwards.
	 */
	public final Bitmap cropBitmap(Bitmap bm) {
		if (bm == null || bm.isRecycled()) {
			return null;
		}

		if (cropWindow == null) {
			return null;
		}

		Rect rect = cropWindow.getCropRect();
		int w = rect.width();
		int h = rect.height();

		Bitmap source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(source);
		Rect dst = new Rect(0, 0, w, h);
		canvas.drawBitmap(bm, rect, dst, null);

		bm.recycle();
		cropWindow = null;

		return source;
	}

	public void setBitmapWithCrop(Bitmap bm, CropMode crop) {
		if (bm == null || bm.isRecycled()) {
			Logger.info("srcBitmap is NULL or isRecycled");
			return;
		}

		// A null mode, or the current mode while a crop window exists, does nothing.
		if (crop != null && (cropMode != crop || cropWindow == null)) {

			// Switching an existing window to NO_LIMIT only loosens its ratio; the rectangle and
			// the shown bitmap stay, and bm is not used.
			if (cropWindow != null && crop == CropMode.NO_LIMIT) {
				cropWindow.setRatioLimit(crop);
				cropMode = crop;
				invalidate();
				return;
			}

			// Resets the user's zoom and pan and replaces any earlier overlay.
			setBitmap(bm, true);
			center(true, true);
			cropWindow = null;

			cropWindow = new CropOverlay(this);
			cropWindow.setRatioLimit(crop);

			Orientation orientation = Orientation.vertical;

			Matrix matrix = getImageMatrix();
			int w = bm.getWidth();
			int h = bm.getHeight();

			// A square image counts as vertical.
			if (w > h) {
				Log.e("View", "---- 该图为横构图 ----");
				orientation = Orientation.horizontal;
			}

			Rect rect = new Rect(0, 0, w, h);
			int pw = 0;
			int ph = 0;
			switch (crop) {
			case SCREEN_SIZE:

				// Example on a 1080x1776 screen (ratio 0.608) with a 4000x3000 image: pw =
				// min(1080, 1776) = 1080. 1.33 > 0.608, so ph = max(1080, 1776) = 1776 and pw =
				// (int) (1776 * 0.608) = 1080.
				screenRatio = (float) screenWidth / screenHeight;

				pw = Math.min(Math.min(w, screenWidth), Math.min(h, screenHeight));
				float srcRatio = (float) w / h;

				if (srcRatio > screenRatio) {

					ph = Math.max(pw, Math.min(h, screenHeight));

					pw = (int) (ph * screenRatio);
				} else {
					ph = (int) (pw / screenRatio);
				}

				break;
			case ORIGINAL_SIZE:

				pw = w;
				ph = h;

				// Overwrites screenRatio with the image ratio. The 1:1, 3:4 and NO_LIMIT cases
				// pass whatever value was last stored to setup.
				screenRatio = (float) pw / ph;
				Logger.info(">>>>screenScale = " + screenRatio);

				break;
			case SIZE_1_TO_1:
				pw = ph = Math.min(w, h);
				break;
			case SIZE_3_TO_4:

				srcRatio = (float) w / h;

				// Multiplication binds tighter than the shift, so pw = (ph * 3) / 4. Example: a
				// 4000x3000 image gives ph = 1776 and pw = 1332; a 3000x4000 image gives pw = 1080
				// and ph = 1440.
				if (srcRatio > 0.75f) {
					ph = Math.min(h, screenHeight);
					pw = ph * 3 >> 2;
				} else {
					pw = Math.min(w, screenWidth);
					ph = (pw << 2) / 3;
				}

				break;
			case NO_LIMIT:
				pw = ph = Math.min(w, h);

				break;
			}

			// Subtraction binds tighter than the shift, so this is (w - pw) / 2, which centers the
			// rectangle. Example: w 4000 and pw 1080 give ox 1460.
			int ox = w - pw >> 1;
			int oy = h - ph >> 1;
			RectF cropRect = new RectF(ox, oy, ox + pw, oy + ph);

			cropWindow.setup(matrix, rect, cropRect, orientation, screenRatio);

			cropMode = crop;
			invalidate();
		}
	}

	public CropMode getCrop() {
		return cropMode;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if (cropWindow != null) {
			cropWindow.drawOverlay(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (cropWindow != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				int edge = cropWindow.hitTest(event.getX(), event.getY());

				touchStartX = event.getX();
				touchStartY = event.getY();
				touchHandle = edge;
				// hit code 32 starts a move, any other code a resize
				cropWindow.setDragMode(edge == 32 ? DragMode.Move : DragMode.Grow);
				break;

			case MotionEvent.ACTION_UP:

				// On release the handles are reset and the rectangle is pulled back into view
				// before dragging ends.
				if (cropWindow != null) {
					cropWindow.resetHandles();
					refreshCropWindow(cropWindow);
					cropWindow.setDragMode(DragMode.None);
				}
				break;

			case MotionEvent.ACTION_MOVE:

				if (cropWindow != null) {
					float dx = event.getX() - touchStartX;
					float dy = event.getY() - touchStartY;
					cropWindow.applyDrag(touchHandle, dx, dy);

					touchStartX = event.getX();
					touchStartY = event.getY();
					keepCropInView(cropWindow);
				}
				break;
			}
		}

		// Always consumes the event so the view keeps receiving move and up events; with no
		// overlay, touches are swallowed.
		return true;
	}
}
