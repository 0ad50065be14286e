/*
 * Clips the image's drawing to a rounded rectangle covering the whole view, with a 6 dp corner
 * radius scaled by screen density.
 */
package com.renvozo.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn with rounded (filleted) corners.
 */
public class FilletImageView extends ImageView {
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final float radius;

	public FilletImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6 dp in pixels; at density 2.0 the radius is 12 px.
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn after the image.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
