/*
 * Draws and edits a crop rectangle over an image view. cropRect holds the selection in image
 * coordinates, and drawMatrix maps it into view pixels as displayCropRect, which drawing and touch
 * tests use. setup must run first, because it stores the rectangles, the matrix and the handle
 * drawables that the other methods read. The ratio mode set beforehand through setRatioLimit
 * decides the minimum size. A touch goes through hitTest, which records the grabbed edge or corner
 * in hitCode and returns a code that applyDrag turns into a moveCropRect or a growCropRect call.
 * Both keep cropRect inside imageBounds, refresh displayCropRect and invalidate the view, and
 * drawOverlay then repaints the dimmed surround, the grid, the size label and the handles.
 */
package com.mt.mttt.cropImage;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.mt.crop.CropMode;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.cropImage.graphics.DrawableUtils;

final class CropOverlay {
	
	@SuppressWarnings("unused")
	private static final String TAG = CropOverlay.class.getSimpleName();
	private MtCropImageView view;

	/**
	 * Edge code of the last hitTest, equal to retval minus 1: 2 is left, 4 right, 8 top and 16
	 * bottom, and corners are sums such as 10 for top-left; growCropRect switches on it.
	 */
	private int hitCode = 0;
	private Orientation orientation = Orientation.vertical;
	private DragMode dragMode = DragMode.None;
	/**
	 * Stays null until setRatioLimit is called; while null, no ratio branch in setup or
	 * growCropRect applies, edge-only drags are ignored and the canGrow checks act as for a locked
	 * ratio.
	 */
	private CropMode ratioLimit = null;
	private Drawable cornerHandle;
	private Drawable scaledCornerHandle;
	/**
	 * Drawables in the order top-left, top-right, bottom-left, bottom-right, matching hitCodes 10,
	 * 12, 18 and 20; hitTest swaps scaledCornerHandle into the grabbed slot.
	 */
	private Drawable[] cornerHandles;
	private Drawable verticalHandle;
	private Drawable horizontalHandle;
	
	RectF bitmapRect; // Bitmap field 위치 경계선
	RectF cropRect; // Crop field 위치 경계선
	RectF imageBounds; // Active Image 위치 경계선
	Rect displayCropRect; // Display Crop field 위치 경계선
    Matrix drawMatrix; // Matrix used to transform the cropRect

	private final Paint shadowPaint = new Paint();
	private final Paint dimPaint = new Paint();
	private final Paint textPaint = new Paint();
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // Gridlines
	private final Paint borderPaint = new Paint(); // Outer border
	
	/**
	 * Slop in view pixels around each edge for hitTest; every setup call adds a quarter of the
	 * corner handle height on top of the current value.
	 */
	private int touchPadding = 20;
	/**
	 * Smallest crop size in image units, set in setup from the initial rect and the ratio mode and
	 * rounded there.
	 */
	private float minWidth = 0;
	private float minHeight = 0;
	private float fixedWidth = 0;
	private float fixedHeight = 0;
	Path path = new Path();
	RectF tempRect = new RectF();
	private String sizeText = "";
	private float density = 1.0f;
	/**
	 * Width-to-height ratio for SCREEN_SIZE and ORIGINAL_SIZE: heights are derived as width /
	 * scale and widths as height * scale.
	 */
	private float scale = 1.0f;

	public CropOverlay(MtCropImageView croppingImageView) {
		this.view = croppingImageView;
		this.bitmapRect = croppingImageView.getBitmapRectF();
		gridPaint.setStrokeWidth(2);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setARGB(150, 255, 255, 255);

		borderPaint.setStrokeWidth(6);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(0xffffffff);
		
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(20);
		textPaint.setAntiAlias(true);
		density = AppEnvironment.screenDensity;
		// Replaces the fixed size of 20 set above with 14 scaled by the screen density.
		textPaint.setTextSize(14*density);
	}

	// Whether the left-top corner may still grow against the image edges
	private boolean canGrowTopLeft(boolean cornerGrow) {
		if (ratioLimit == CropMode.NO_LIMIT) {
			return true;
		}
		// With cornerGrow false, every path below returns true. With it set, a bottom-only contact
		// allows growth, while a top-only contact, any left contact, or right and top together
		// block it, since Java binds && before ||.
		if (cornerGrow) {
			boolean atLeft = atLeftEdge();
			boolean atRight = atRightEdge();
			boolean atTop = atTopEdge();
			boolean atBottom = atBottomEdge();
			if (atBottom && !atLeft && !atRight) {
				return true;
			}
			if (atTop && !atLeft && !atRight) {
				return false;
			}
			if (atLeft || atRight && atTop) {
				return false;
			}
		} else {
			if (isInsideBounds()) {
				return true;
			}
		}
		return true;
	}

	// Whether the left-bottom corner may still grow against the image edges
	private boolean canGrowBottomLeft(boolean cornerGrow) {
		if (ratioLimit == CropMode.NO_LIMIT) {
			return true;
		}
		// Only with cornerGrow set can this return false: when the rect sits on the bottom edge
		// away from both sides, or on the left edge, or on right and bottom together.
		if (cornerGrow) {
			boolean atLeft = atLeftEdge();
			boolean atRight = atRightEdge();
			boolean atBottom = atBottomEdge();
			if (atBottom && !atLeft && !atRight) {
				return false;
			}
			if (atLeft || atRight && atBottom) {
				return false;
			}
		} else {
			if (isInsideBounds()) {
				return true;
			}
		}
		return true;
	}

	// Whether the right-top corner may still grow against the image edges
	private boolean canGrowTopRight(boolean cornerGrow) {
		if (ratioLimit == CropMode.NO_LIMIT) {
			return true;
		}
		// With cornerGrow set, a bottom-only contact allows growth, while a top-only contact, any
		// right contact, or left and top together block it.
		if (cornerGrow) {
			boolean atLeft = atLeftEdge();
			boolean atRight = atRightEdge();
			boolean atTop = atTopEdge();
			boolean atBottom = atBottomEdge();
			
			if (atBottom && !atLeft && !atRight) {
				return true;
			}
			if (atTop && !atLeft && !atRight) {
				return false;
			}
			if (atRight || atLeft && atTop) {
				return false;
			}
		} else {
			if (isInsideBounds()) {
				return true;
			}
		}
		return true;
	}

	// Whether the right-bottom corner may still grow against the image edges
	private boolean canGrowBottomRight(boolean cornerGrow) {
		if (ratioLimit == CropMode.NO_LIMIT) {
			return true;
		}
		// With cornerGrow set, this is false on the bottom edge away from the sides, on the right
		// edge, or on left and bottom together; otherwise it is true.
		if (cornerGrow) {
			boolean atLeft = atLeftEdge();
			boolean atRight = atRightEdge();
			boolean atBottom = atBottomEdge();
			if (atBottom && !atLeft && !atRight) {
				return false;
			}
			if (atRight || atLeft && atBottom) {
				return false;
			}
		} else {
			if (isInsideBounds()) {
				return true;
			}
		}
		return true;
	}

	private boolean atLeftEdge() {
		return ((cropRect.left <= imageBounds.left));
	}

	private boolean atRightEdge() {
		return ((cropRect.right >= imageBounds.right));
	}

	private boolean atTopEdge() {
		return (cropRect.top <= imageBounds.top);
	}

	private boolean atBottomEdge() {
		return (cropRect.bottom >= imageBounds.bottom);
	}

	/**
	 * True only when no crop edge touches or crosses its image-bound counterpart.
	 */
	private boolean isInsideBounds() {
		return (!atLeftEdge() && !atRightEdge() && !atTopEdge() && !atBottomEdge());
	}

	// display에서의 crop area
	private Rect getMappedCropRect() {
		// Maps a copy so that cropRect stays in image coordinates, then rounds each edge to the
		// nearest view pixel; drawMatrix must already be set by setup.
		RectF r = new RectF(
			cropRect.left, 
			cropRect.top, 
			cropRect.right, 
			cropRect.bottom);
		
		drawMatrix.mapRect(r);
		return new Rect(
				Math.round(r.left), 
				Math.round(r.top), 
				Math.round(r.right),
				Math.round(r.bottom));
	}

	// View의 터치 Point
	// Result bits: 2 left, 4 right, 8 top, 16 bottom (plus 1); 1 when nothing is hit, 32 inside the crop area
	public int hitTest(float pointX, float pointY) {
		// An edge counts as hit when the touch is within touchPadding of that edge line and inside
		// the padded span of the other axis, so a corner sets two bits. Example: mapped rect
		// (100,100)-(300,400), padding 20, touch (105,110): the left test gives 3, top ORs in 8,
		// the result is 11 with hitCode 10, and cornerHandles[0] becomes the scaled handle.
		Rect r = getMappedCropRect();
		boolean verticalCheck = (pointY >= r.top - touchPadding)
				&& (pointY < r.bottom + touchPadding);
		boolean horizontalCheck = (pointX >= r.left - touchPadding)
				&& (pointX < r.right + touchPadding);
		int retval = 1;
		
		if ((Math.abs(r.left - pointX) < touchPadding) && verticalCheck) {
			// Assigning 3 rather than ORing 2 keeps the base bit 1, so every edge code is odd and
			// retval - 1 strips that bit.
			retval = 3;
		}
		
		if ((Math.abs(r.right - pointX) < touchPadding) && verticalCheck) {
			retval |= 4;
		}
		
		if ((Math.abs(r.top - pointY) < touchPadding) && horizontalCheck) {
			retval |= 8;
		}
		
		if ((Math.abs(r.bottom - pointY) < touchPadding) && horizontalCheck) {
			retval |= 16;
		}
		
		// A result of 32 means a move and leaves hitCode unchanged. A miss outside the rect
		// reaches the else branch with retval 1, which gives hitCode 0.
		if ((retval == 1)
				&& r.contains((int) pointX, (int) pointY)) {
			retval = 32;
		} else {
			hitCode = retval - 1;
			// Retvals 11 to 21 include the corners 11, 13, 19 and 21. resetHandles first restores
			// all four slots, and only those corner codes enlarge one of them; results outside
			// this range leave the handles as they were.
			if (retval > 10 && retval < 22) {
				resetHandles();
				switch (hitCode) {
				case 10:
					cornerHandles[0] = scaledCornerHandle;
					break;

				case 12:
					cornerHandles[1] = scaledCornerHandle;
					break;

				case 18:
					cornerHandles[2] = scaledCornerHandle;
					break;

				case 20:
					cornerHandles[3] = scaledCornerHandle;
					break;

				default:
					break;
				}
			}
		}
		return retval;
	}

	/**
	 * The int casts truncate toward zero, so fractional edges left by growing or moving are
	 * dropped.
	 */
	public Rect getCropRect() {
		return new Rect(
				(int) cropRect.left, (int) cropRect.top,
				(int) cropRect.right, (int) cropRect.bottom);
	}

	void applyDrag(int index, float dx, float dy) {
		// index is a hitTest result: 1 does nothing, 32 moves and any other value resizes. View
		// deltas become image deltas through the cropRect size divided by the mapped size, and
		// left and top edges flip sign so that outward drags are positive. Example: cropRect is
		// 400 wide and mapped to 200, and the left edge is dragged by dx -10, which gives -10 * 2
		// * -1 = 20 for growCropRect.
		Rect r = getMappedCropRect();
		if (index != 1) {
			if (index == 32) {
				moveCropRect(cropRect.width() / r.width() * dx, cropRect.height() / r.height() * dy);
				
			} else {
				// 6: left or right edge, 0x18: top or bottom edge
				float edgeDx = ((index & 6) == 0) ? 0 : dx;
				float edgeDy = ((index & 0x18) == 0) ? 0 : dy;
				float scaleX = (cropRect.width() / r.width());
				float scaleY = (cropRect.height() / r.height());
				
				// growCropRect acts only while dragMode is Grow, so setDragMode must have set that
				// mode for a resize to take effect.
				growCropRect(
						((index & 2) != 0 ? -1 : 1) * (edgeDx * scaleX),
						((index & 8) != 0 ? -1 : 1)
								* (edgeDy * scaleY));
			}
		}
	}

	protected void drawOverlay(Canvas canvas) {
		// The outer rect is wound counter-clockwise and the crop rect clockwise, so under the
		// path's default winding fill the crop area becomes a hole and only the surround is
		// dimmed.
		tempRect.set(displayCropRect);
		path.reset();
		path.addRect(bitmapRect, Path.Direction.CCW);
		path.addRect(tempRect, Path.Direction.CW);
		
		canvas.drawPath(path, dimPaint);
		canvas.save();
		path.reset();
		path.addRect(tempRect, Path.Direction.CW);
		
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.restore();
		canvas.drawPath(path, borderPaint);
		int w = displayCropRect.right - displayCropRect.left;
		int h = displayCropRect.bottom - displayCropRect.top;
		
		// Rule-of-thirds grid at integer thirds of the display width and height, drawn 1.5 px
		// inside the border.
		canvas.drawLine(displayCropRect.left + w / 3 + 1.5f, displayCropRect.top + 1.5f, displayCropRect.left + w / 3 + 1.5f, displayCropRect.bottom - 1.5f, gridPaint);
		canvas.drawLine(displayCropRect.left + w / 3 * 2 + 1.5f, displayCropRect.top + 1.5f, displayCropRect.left + w / 3 * 2 + 1.5f, displayCropRect.bottom - 1.5f, gridPaint);
		canvas.drawLine(displayCropRect.left + 1.5f, displayCropRect.top + h / 3 + 1.5f, displayCropRect.right - 1.5f, displayCropRect.top + h / 3 + 1.5f, gridPaint);
		canvas.drawLine(displayCropRect.left + 1.5f, displayCropRect.top + h / 3 * 2 + 1.5f, displayCropRect.right - 1.5f, displayCropRect.top + h / 3 * 2 + 1.5f, gridPaint);
		
		// x and y are the crop centre in view pixels. x is also shifted by half the character
		// count of the label from the previous draw, since sizeText is rebuilt only below.
		int x = displayCropRect.left + (displayCropRect.right - displayCropRect.left) / 2 - sizeText.length() / 2;
		int y = displayCropRect.top + (displayCropRect.bottom - displayCropRect.top) / 2;
		int currwidth = Math.round(cropRect.width());
		int currheight = Math.round(cropRect.height());
		// The label shows the size in image units and never shows less than the rounded minimum;
		// for example, a width of 96 with minWidth 100 shows as 100.
		sizeText = (currwidth < minWidth ? Math.round(minWidth) : currwidth) + "x" + (currheight < minHeight ? Math.round(minHeight) : currheight);
		Rect bounds = new Rect();
		textPaint.getTextBounds(sizeText, 0, sizeText.length(), bounds);
		
		// Centres the measured text on (x, y). y moves down by half the text height because
		// drawText places the baseline.
		float textX = x - bounds.width() / 2;
		float textY = bounds.height() / 2 + y;
		canvas.drawText(sizeText, textX, textY, textPaint);
		int halfwidth = verticalHandle.getIntrinsicWidth() / 2;
		int halfheight = verticalHandle.getIntrinsicHeight() / 2;
		int halfhheight = horizontalHandle.getIntrinsicHeight() / 2;
		int halfhwidth = horizontalHandle.getIntrinsicWidth() / 2;
		// Anchors are nudged a few pixels off the rectangle's edges and are shared by the side and
		// corner handles.
		int left = displayCropRect.left + 1;
		int right = displayCropRect.right + 1;
		int top = displayCropRect.top + 4;
		int bottom = displayCropRect.bottom + 3;
		
		// Side handles appear only when no ratio is locked, which matches growCropRect ignoring
		// edge-only drags under a ratio.
		if (ratioLimit == CropMode.NO_LIMIT) {
			verticalHandle.setBounds(
				left - halfwidth, y - halfheight,
				left + halfwidth, y + halfheight);
			verticalHandle.draw(canvas);
			verticalHandle.setBounds(
				right - halfwidth, y - halfheight, 
				halfwidth + right, halfheight + y);
			verticalHandle.draw(canvas);
			horizontalHandle.setBounds(
				x - halfhwidth, top - halfhheight - 4, 
				x + halfhwidth, top + halfhheight);
			horizontalHandle.draw(canvas);
			horizontalHandle.setBounds(
				x - halfhwidth, bottom - halfhheight, 
				x + halfhwidth, (bottom + halfhheight) - 1);
			horizontalHandle.draw(canvas);
		}

		Drawable drawable = cornerHandles[0];
		Drawable drawable2 = cornerHandles[1];
		Drawable drawable3 = cornerHandles[2];

		Drawable drawable4 = cornerHandles[3];
		
		// x is reused as half the corner handle width, and each corner drawable is centred on its
		// anchor, so an enlarged handle grows evenly around the corner.
		x = drawable.getIntrinsicWidth() >> 1;
		drawable.setBounds(
			left - x, top - x, 
			left + x, top + x);
		drawable.draw(canvas);
		
		x = drawable2.getIntrinsicWidth() >> 1;
		drawable2.setBounds(
			right - x, top - x, 
			right + x, top + x);
		drawable2.draw(canvas);
		
		x = drawable3.getIntrinsicWidth() >> 1;
		drawable3.setBounds(
			left - x, bottom - x, 
			left + x, bottom + x);
		drawable3.draw(canvas);
		
		x = drawable4.getIntrinsicWidth() >> 1;
		drawable4.setBounds(
			right - x, bottom - x, 
			right + x, bottom + x);
		drawable4.draw(canvas);
	}
	
	public void setup(Matrix matrix, Rect imageRect, RectF rect, Orientation orientation, float tempscale) {
		// Must precede every other use, since it sets cropRect, imageBounds, drawMatrix and the
		// handles. rect is stored itself, so moves and grows change the caller's RectF, while
		// imageRect and matrix are copied.
		this.scale = tempscale;
		if (orientation == null) {
			orientation = Orientation.vertical;
		}

		// The orientation chooses which axis of imageRect becomes the fixed size; the other axis
		// is derived below from the ratio.
		if (orientation == Orientation.horizontal) {
			fixedHeight = imageRect.height();
		} else {
			fixedWidth = imageRect.width();
		}
		
		this.cropRect = rect;
		this.imageBounds = new RectF(imageRect);
		this.orientation = orientation;
		this.drawMatrix = new Matrix(matrix);
		shadowPaint.setARGB(125, 50, 50, 50);
		dimPaint.setStyle(Paint.Style.FILL);
		dimPaint.setARGB(204, 0, 0, 0);
		dragMode = DragMode.None;
		Resources resources = view.getContext().getResources();
		cornerHandles = new Drawable[4];
		cornerHandle = resources.getDrawable(R.drawable.decopic_crop_button);
		int i = 0;
		while (i < 4) {
			cornerHandles[i] = cornerHandle;
			i++;
		}

		verticalHandle = resources.getDrawable(R.drawable.decopic_crop_button_v);
		horizontalHandle = resources.getDrawable(R.drawable.decopic_crop_button_h);
		// Corner handle drawn 1.2 times larger while grabbed; hitTest swaps it in.
		scaledCornerHandle = DrawableUtils.scaleDrawable(resources, cornerHandle, 1.2f);
		i = cornerHandle.getIntrinsicHeight();
		// Base minimums are a quarter of the initial width and a third of its height, then
		// reshaped per mode. Example for SIZE_3_TO_4 vertical with a 400-wide rect: minWidth 100,
		// minHeight 133.33, rounded to 133.
		minWidth = rect.width() / 4;
		minHeight = rect.height() / 3;
		if (ratioLimit == CropMode.NO_LIMIT) {
			// The free mode uses a square minimum: a quarter of the width, or half the height when
			// horizontal.
			minHeight = minWidth;
			fixedWidth = imageRect.width();
			if (orientation == Orientation.horizontal) {
				minWidth = rect.height() / 2;
				minHeight = minWidth;
			}
		} else if (ratioLimit == CropMode.SCREEN_SIZE || ratioLimit == CropMode.ORIGINAL_SIZE) {
			if (orientation == Orientation.vertical) {
				minHeight = minWidth / scale;
				fixedHeight = fixedWidth / scale;
			} else {
				minWidth = minHeight * scale;
				fixedWidth = fixedHeight * scale;
			}
		} else if (ratioLimit == CropMode.SIZE_1_TO_1) {
			if (orientation == Orientation.vertical) {
				minHeight = minWidth;
				fixedHeight = fixedWidth;
			} else {
				minWidth = minHeight;
				fixedWidth = fixedHeight;
			}
		} else if (ratioLimit == CropMode.SIZE_3_TO_4) {
			if (orientation == Orientation.vertical) {
				minHeight = ((minWidth * 4) / 3);
				fixedHeight = ((fixedWidth * 4) / 3);
			} else {
				minWidth = ((minHeight * 3) / 4);
				fixedWidth = ((fixedHeight * 3) / 4);
			}
		}
		
		minWidth = Math.round(minWidth);
		minHeight = Math.round(minHeight);
		// i still holds the corner handle height, and a quarter of it widens the touch slop.
		touchPadding = touchPadding + (i >> 2);
		// displayCropRect is a cache and must be refreshed whenever cropRect changes.
		this.displayCropRect = getMappedCropRect();
	}

	public void setRatioLimit(CropMode value) {
		// setup reads ratioLimit, so this must be called before setup for the mode to shape the
		// minimums; setting NO_LIMIT afterwards squares the minimum to the smaller side.
		this.ratioLimit = value;
		if (ratioLimit == CropMode.NO_LIMIT) {
			minWidth = Math.min(minWidth, minHeight);
			minHeight = minWidth;
		}
	}

	public void setDragMode(DragMode value) {
		// Invalidates only on a real change, so repeated calls with the same mode cause no redraw.
		if (value != this.dragMode) {
			this.dragMode = value;
			view.invalidate();
		}
	}

	public void refreshCropRect() {
		// Recomputes the display rect from cropRect through drawMatrix, for use after other code
		// has changed cropRect.
		this.displayCropRect = getMappedCropRect();
	}


	void moveCropRect(float dx, float dy) {
		// The old display rect is kept so that the repaint region covers both the old and the new
		// position.
		Rect r = new Rect(displayCropRect);
		cropRect.offset(dx, dy);
		// Clamps by shifting, not shrinking: first it pushes right or down if the left or top edge
		// crossed the image, then left or up for the right or bottom edge. Example: bounds left 0
		// and left -15 after the move give an offset of +15.
		cropRect.offset(
			Math.max(0.0f, imageBounds.left - cropRect.left),
			Math.max(0.0f, imageBounds.top - cropRect.top));
		cropRect.offset(
			Math.min(0.0f, imageBounds.right - cropRect.right),
			Math.min(0.0f, imageBounds.bottom - cropRect.bottom));
		displayCropRect = getMappedCropRect();
		r.union(displayCropRect);
		// Grown by touchPadding so that handles drawn past the edges are repainted too.
		r.inset(-touchPadding, -touchPadding);
		view.invalidate(r);
	}


	public void resetHandles() {
		// Puts the normal drawable back in all four corner slots; cornerHandles must already exist
		// from setup.
		int i = 0;
		while (i < 4) {
			cornerHandles[i] = cornerHandle;
			i++;
		}
	}

	void growCropRect(float dx, float dy) {
		float leftPoint;
		float topPoint;
		float rightPoint;
		float bottomPoint;
		
		// dx and dy are outward growth in image units, and positive values enlarge; nothing
		// happens unless dragMode is Grow.
		if (dragMode == DragMode.Grow) {
			tempRect.set(cropRect);

			// tempRect is a scratch copy; cropRect changes only at the end, and only if the result
			// passes the bounds check.
			float currentWidth = Math.round(tempRect.width());
			float currentHeight = Math.round(tempRect.height());
			
			boolean widthCheck = false;
			boolean heightCheck = false;
			boolean minCheck = false;
			
			// widthCheck and heightCheck mark an axis already at or below its minimum; minCheck
			// (both together) is what the corner canGrow checks receive.
			if (currentWidth <= minWidth) {
				widthCheck = true;
			}

			if (currentHeight <= minHeight) {
				heightCheck = true;
			}

			if (widthCheck && heightCheck) {
				minCheck = true;
			}

			float boundWidth = Math.round(imageBounds.width());
			float boundHeight = Math.round(imageBounds.height());
			float multX = Math.round(dx);
			float multY = Math.round(dy);

			// Caps growth so that the growth on both sides still fits the bounds: with bounds
			// 1000, width 900 and a step of 80, the step becomes 50.
			if (multX > 0.0f && currentWidth + 2.0f * multX > boundWidth) {
				multX = (boundWidth - currentWidth) / 2.0F;
			}

			if (multY > 0.0f && currentHeight + 2.0f * multY > boundHeight) {
				multY = (boundHeight - currentHeight) / 2.0F;
			}

			boolean  growWidth = true;
			// At the minimum, shrinking steps on that axis are dropped.
			if (widthCheck && multX < 0.0f) {
				growWidth = false;
			}

			boolean growHeight = true;

			if (heightCheck && multY < 0.0f) {
				growHeight = false;
			}

			boolean noRatioLimit = false;

			if (ratioLimit == CropMode.NO_LIMIT) {
				noRatioLimit = true;
			}

			leftPoint = cropRect.left;
			topPoint = cropRect.top;
			rightPoint = cropRect.right;
			bottomPoint = cropRect.bottom;
			
			// After this, multY holds the horizontal step and multX the vertical step
			if (ratioLimit == CropMode.SCREEN_SIZE || ratioLimit == CropMode.ORIGINAL_SIZE) {
				// Vertical orientation lets the horizontal step drive, and the vertical step is
				// that value divided by scale; for example, scale 0.75 and step 30 give a vertical
				// step of 40.
				if (orientation == Orientation.vertical) {
					float mult = multX / this.scale;
					multY = multX;
					multX = mult;
				} else {
					float mult = this.scale * multY;
					multX = multY;
					multY = mult;
				}
			} else if (ratioLimit == CropMode.SIZE_1_TO_1) {
				if (orientation == Orientation.vertical) {
					multY = multX;
				} else {
					multX = multY;
				}
			} else if (ratioLimit == CropMode.SIZE_3_TO_4) {
				// For 3:4 vertical, a horizontal step of 30 gives a vertical step of 40;
				// horizontal orientation derives the width step as three quarters of the vertical
				// step.
				if (orientation == Orientation.vertical) {
					multY = multX;
					multX = (4.0f * multX) / 3.0f;
				} else {
					multX = multY;
					multY = (3.0f * multY) / 4.0f;
				}
			} else {
				float mult = multY;
				multY = multX;
				multX = mult;
			}

			// Negating lets the switch add to left and top and subtract from right and bottom: a
			// step of 20 moves left by -20 and right by +20, so both edges move outward.
			multX = 0.0f - Math.round(multX);
			multY = 0.0f - Math.round(multY);
			// Edge codes 2, 4, 8 and 16 act only without a ratio lock; corner codes 10, 12, 18 and
			// 20 first consult the matching canGrow check with minCheck.
			switch (hitCode) {
			case 2:
				if (noRatioLimit && growWidth) {
					leftPoint += multY;
				}
				break;
			case 4:
				if (noRatioLimit && growWidth) {
					rightPoint -= multY;
				}
				break;
			case 8:
				if (noRatioLimit && growHeight) {
					topPoint += multX;
				}
				break;
			case 10:
				if (canGrowTopLeft(minCheck)) {
					if (growWidth) {
						leftPoint += multY;
					}
					if (growHeight) {
						topPoint += multX;
					}
				}
				break;
			case 12:
				if (canGrowTopRight(minCheck)) {
					if (growWidth) {
						rightPoint -= multY;
					}
					if (growHeight) {
						topPoint += multX;
					}
				}
				break;
			case 16:
				if (noRatioLimit && growHeight) {
					bottomPoint -= multX;
				}
				break;
			case 18:
				if (canGrowBottomLeft(minCheck)) {
					if (growWidth) {
						leftPoint += multY;
					}
					if (growHeight) {
						bottomPoint -= multX;
					}
				}
				break;
			case 20:
				if (canGrowBottomRight(minCheck)) {
					if (growWidth) {
						rightPoint -= multY;
					}
					if (growHeight) {
						bottomPoint -= multX;
					}
				}
				break;
			}
			tempRect.set(leftPoint, topPoint, rightPoint, bottomPoint);

			// A rect below the minimum is widened evenly about its centre: width 80 with minWidth
			// 100 insets by -10 on each side.
			if (tempRect.width() < minWidth) {
				tempRect.inset(-(minWidth - tempRect.width()) / 2.0F, 0.0f);
			}

			if (tempRect.height() < minHeight) {
				tempRect.inset(0.0f, -(minHeight - tempRect.height()) / 2.0F);
			}

			// Each crossing edge is clamped to the image bounds, which shrinks the rect; here the
			// point variables only serve as temporaries holding top, right and bottom.
			if (tempRect.left < imageBounds.left) {
				leftPoint = tempRect.top;
				topPoint = tempRect.right;
				rightPoint = tempRect.bottom;
				tempRect.set(imageBounds.left, leftPoint, topPoint, rightPoint);
			} else if (tempRect.right > imageBounds.right) {
				leftPoint = tempRect.left;
				topPoint = tempRect.top;
				rightPoint = imageBounds.right;
				bottomPoint = tempRect.bottom;
				tempRect.set(leftPoint, topPoint, rightPoint, bottomPoint);
			}

			if (tempRect.top < imageBounds.top) {
				leftPoint = tempRect.left;
				topPoint = imageBounds.top;
				rightPoint = tempRect.right;
				bottomPoint = tempRect.bottom;
				tempRect.set(leftPoint, topPoint, rightPoint, bottomPoint);
			} else if (tempRect.bottom > imageBounds.bottom) {
				leftPoint = tempRect.left;
				topPoint = tempRect.top;
				rightPoint = tempRect.right;
				bottomPoint = imageBounds.bottom;
				tempRect.set(leftPoint, topPoint, rightPoint, bottomPoint);
			}

			currentWidth = Math.round(tempRect.width());
			currentHeight = Math.round(tempRect.height());
			float currentMin = Math.min(currentWidth, currentHeight);
			// Re-imposes the ratio anchored at the top-left corner, because clamping may have
			// distorted it.
			if (ratioLimit == CropMode.SIZE_1_TO_1) {
				if (currentWidth != currentHeight) {
					tempRect.set(
						tempRect.left, 
						tempRect.top, 
						tempRect.left + currentMin,
						tempRect.top + currentMin);
				}
			} else if (ratioLimit == CropMode.SIZE_3_TO_4) {
				currentWidth = orientation == Orientation.vertical ? currentWidth : 3.0f * currentHeight / 4.0f;
				currentHeight = orientation == Orientation.vertical ? 4.0f * currentWidth / 3.0f : currentHeight;
				tempRect.set(
					tempRect.left, 
					tempRect.top, 
					tempRect.left + currentWidth,
					tempRect.top + currentHeight);
			} else if (ratioLimit == CropMode.SCREEN_SIZE || ratioLimit == CropMode.ORIGINAL_SIZE) {
				// The smaller side drives the size: with scale 0.75, a 300 by 500 rect becomes 300
				// by 400.
				if (currentMin == currentWidth) {
					currentHeight = currentMin / scale;
				} else {
					currentWidth = scale * currentMin;
				}
				tempRect.set(
					tempRect.left, 
					tempRect.top, 
					tempRect.left + currentWidth,
					tempRect.top + currentHeight);
			}

			boolean enabled = true;
			// Under a ratio lock, a result that leaves the bounds is discarded whole and cropRect
			// stays as it was.
			if (ratioLimit != CropMode.NO_LIMIT) {
				if (tempRect.top < imageBounds.top) {
					enabled = false;
				} else if (tempRect.bottom > imageBounds.bottom) {
					enabled = false;
				}

				if (tempRect.left < imageBounds.left) {
					enabled = false;
				} else if (tempRect.right > imageBounds.right) {
					enabled = false;
				}
			}
			if (enabled) {
				cropRect.set(
					tempRect.left, 
					tempRect.top, 
					tempRect.right, 
					tempRect.bottom);
				// Invalidates the whole view, unlike moveCropRect, which repaints only the region
				// it changed.
				displayCropRect = getMappedCropRect();
				view.invalidate();
			}
		}
	}

}
