/*
 * Renders a drawable into a new ARGB_8888 bitmap at its intrinsic size times a factor and wraps
 * the bitmap as a BitmapDrawable for the given resources.
 */
package com.mt.mttt.cropImage.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {
	/**
	 * Draws the drawable at its intrinsic size times scale into a new bitmap drawable.
	 */
	public static Drawable scaleDrawable(Resources resources, Drawable drawable, float scale) {
		// Each side is at least 1 px. An intrinsic width of 40 at scale 0.5 gives 20; a drawable
		// with no intrinsic size (-1) rounds to 0 and becomes 1.
		int width = Math.max(1, Math.round(drawable.getIntrinsicWidth() * scale));
		int height = Math.max(1, Math.round(drawable.getIntrinsicHeight() * scale));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Drawing a new instance from the constant state keeps setBounds off the caller's
		// drawable; without a constant state, the passed drawable itself gets the new bounds.
		Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable(resources) : drawable;
		copy.setBounds(0, 0, width, height);
		copy.draw(canvas);
		return new BitmapDrawable(resources, bitmap);
	}
}
